/*
 * Runs a local job daemon. main binds a loopback socket from the port in the config file and hands
 * each accepted connection to a thread of its own. answer reads one line and passes it to request,
 * which either lists every job's Status or builds an ICommands object by reflection. A job runs
 * once on the connection thread, or repeatedly on the shared timer. The jobs vector holds each
 * job's Status so that STATUS can list it.
 */
package evnotro.daemon;

import evnotro.commands.ICommands;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The cron daemon. Started in the Nms folder, it reads PORT from EvnotroConfig.nms and listens on
 * 127.0.0.1:PORT for one line per connection:
 *   "command seconds file [params]" creates evnotro.commands.command for file and params and runs
 *       it once (seconds 0) or every seconds seconds; answers "OK id", or "ERROR reason";
 *   "STATUS" answers the status of each job.
 * The log lines go to evnotro.log in the current folder.
 */
public class Evnotro {
    static Vector jobs=new Vector();
    /**
     * A daemon Timer does not keep the JVM alive. All periodic jobs share its single thread, so
     * one long run delays the others.
     */
    static Timer timer=new Timer(true);
    
    /**
     * Synchronized so that lines written from concurrent threads stay whole. The file is reopened
     * in append mode on each call.
     */
    public static synchronized void dump(String s) {
        try {
            FileWriter w=new FileWriter("evnotro.log",true);
            w.write(new Date()+" "+s+System.getProperty("line.separator"));
            w.close();
        } catch (IOException e) {
            System.err.println(s);
        }
    }
    
    public static void main(String[] args) {
        ServerSocket ss;
        try {
            Properties config=new Properties();
            FileInputStream in=new FileInputStream("EvnotroConfig.nms");
            config.load(in);
            in.close();
            // A missing PORT throws NullPointerException at trim and a non-numeric one throws
            // NumberFormatException. Both are caught below and end the program with exit code 1.
            ss=new ServerSocket(Integer.parseInt(config.getProperty("PORT").trim()),50,
                    InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            System.out.println("Evnotro: cannot start: "+e);
            dump("Evnotro: cannot start: "+e);
            System.exit(1);
            // Makes ss definitely assigned after the try.
            return;
        }
        System.out.println("Evnotro listening on 127.0.0.1:"+ss.getLocalPort());
        dump("Evnotro listening on 127.0.0.1:"+ss.getLocalPort());
        while (true) {
            try {
                final Socket s=ss.accept();
                // Each connection gets its own thread, because a one-time job runs inside request
                // and would otherwise block accept.
                new Thread() {
                    public void run() {
                        answer(s);
                    }
                }.start();
            } catch (IOException e) {
                dump("Evnotro: "+e);
            }
        }
    }
    
    static void answer(Socket s) {
        try {
            BufferedReader in=new BufferedReader(new InputStreamReader(s.getInputStream()));
            String line=in.readLine();
            PrintWriter out=new PrintWriter(s.getOutputStream());
            // The line is null when the client closes without sending one; the socket is then
            // closed with no reply.
            if (line!=null) {
                out.print(request(line.trim()));
            }
            out.flush();
            s.close();
        } catch (IOException e) {
            dump("Evnotro: "+e);
        }
    }
    
    static String request(String line) {
        if (line.equals("STATUS")) {
            StringBuffer sb=new StringBuffer();
            synchronized (jobs) {
                for (int i=0;i<jobs.size();i++) {
                    sb.append(jobs.elementAt(i));
                }
            }
            return sb.toString();
        }
        StringTokenizer st=new StringTokenizer(line);
        if (st.countTokens()<3) {
            return "ERROR expected: command seconds file [params] or STATUS\n";
        }
        String name=st.nextToken();
        int seconds;
        try {
            seconds=Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            // A non-numeric value becomes -1 so that the single check below rejects it.
            seconds=-1;
        }
        if (seconds<0) {
            return "ERROR seconds must be 0 (once) or more\n";
        }
        final ICommands command;
        try {
            // Fails with "no command" for an unknown class, one without a public no-arg
            // constructor, or one that is not an ICommands.
            command=(ICommands)Class.forName("evnotro.commands."+name).newInstance();
        } catch (Exception e) {
            return "ERROR no command "+name+"\n";
        }
        command.fileName=st.nextToken();
        // nextToken("") drops every delimiter and returns the rest of the line, so "Exec 0 a.sh -x
        // -y" gives params "-x -y".
        command.params=st.hasMoreTokens() ? st.nextToken("").trim() : "";
        command.isPeriodic=seconds>0;
        synchronized (jobs) {
            // Ids start at 1 and match position plus one, since jobs only grows.
            command.status=new Status(jobs.size()+1,line);
            jobs.addElement(command.status);
        }
        dump("job "+command.status.id+": "+line);
        if (seconds>0) {
            // The first run starts at once. The period is in milliseconds and is computed as a
            // long, so 60 seconds gives 60000.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    command.run();
                }
            },0,seconds*1000L);
        } else {
            // Runs on the connection thread, so "OK" is sent only after the job ends.
            command.run();
        }
        return "OK "+command.status.id+"\n";
    }
}
