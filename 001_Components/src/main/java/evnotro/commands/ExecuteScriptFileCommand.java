/*
 * Runs a script file in a separate JVM. A background thread reads config.nms for the installation
 * path and the Java executable, and turns fileName into a name relative to that path without the
 * .nms suffix. It then starts ExecuteScriptFile with a class path extended by the Imports folder.
 * The child's output is echoed to the console and Evnotro.dump, and its error output also becomes
 * the status text. The inherited status goes to waiting (periodic commands only), then running,
 * then finish or fail by exit code, and a missing setting or any other exception goes straight to
 * fail.
 */
package evnotro.commands;

import evnotro.daemon.Evnotro;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

public class ExecuteScriptFileCommand extends ICommands {
    
    public void run() {
        WorkingThread wt=new WorkingThread(this);
        wt.start();
    }
    
    private class WorkingThread extends Thread {
        public WorkingThread(ExecuteScriptFileCommand command) {
            super();
        }
        
        public void run() {
            Process p=null;
            Properties config = new Properties();
            InputStream in=null;
            String sep=File.separator;
            
            try {
                String filename = "config.nms";
                // config.nms is looked for in the working directory first and then in its parent.
                // If neither exists, the second exception reaches the outer catch and the command
                // fails.
                try {
                    in = new DataInputStream (new FileInputStream (filename));
                } catch (IOException e) {
                    in = new DataInputStream (new FileInputStream (".."+File.separator+filename));
                }
                config.load (in);
                in.close ();
                
                String classpath = System.getProperty("java.class.path");
                String path = config.getProperty("path");
                String java1 = config.getProperty("javaPath");
                
                // The JVM class path and the path and javaPath settings must all be non-empty.
                // Otherwise the thrown exception is caught below and reported as a failure.
                if ((classpath == null || classpath.length () == 0) || (path == null || path.length () == 0) || (java1 == null || java1.length () == 0)) {
                    throw new IllegalArgumentException ();
                }
                
                convertPath(fileName);
                
                if (fileName.endsWith(".nms")) {
                    fileName = fileName.substring (0, fileName.length ()-4);
                }
                
                // Example: with path /opt/nms/ and fileName /opt/nms/scripts/a.nms, removing the
                // suffix and then the prefix leaves scripts/a.
                if (fileName.startsWith(path)) {
                    fileName = fileName.substring(path.length(), fileName.length());
                }
                
                // The Imports folder is added to the class path of this JVM.
                classpath += File.pathSeparator+path+".."+sep+".."+sep+".."+sep+"Imports"+sep;
                
                String command2 = "evnotro.commands.ExecuteScriptFile";
                
                String[] args;
                
                if (params.length()>0) {
                    StringTokenizer st=new StringTokenizer(params);
                    // Slots 0 to 4 are reserved for the Java executable, -cp, the class path, the
                    // class name and fileName, so params tokens start at index 5.
                    args=new String[st.countTokens()+5];
                    
                    int i=5;
                    while (st.hasMoreTokens()) {
                        args[i]=st.nextToken();
                        
                        // glue the following tokens onto an argument that opens a quote
                        int pos;
                        // Same gluing as in the other commands: a quoted run of tokens is joined
                        // without the spaces between them.
                        if ((pos=args[i].indexOf('\"'))!=-1 && args[i].indexOf('\"',pos+1)==-1) {
                            String tmp=st.nextToken();
                            while (tmp.indexOf('\"')==-1) {
                                args[i]+=tmp;
                                tmp=st.nextToken();
                            }
                            args[i]+=tmp;
                        }
                        
                        i++;
                    }
                    args=Arrays.copyOf(args,i);
                } else {
                    args=new String[5];
                }
                
                // The child's main therefore sees fileName as args[0] and the first params token
                // as args[1], which ExecuteScriptFile takes as the device IP.
                args[0]=java1;
                args[1]="-cp";
                args[2]=classpath;
                args[3]=command2;
                args[4]=fileName;
                
                if(isPeriodic){
                    status.waiting();
                }
                
                p=Runtime.getRuntime().exec(args);
                
                status.running(p);
                
                try {
                    // stderr is read on its own thread while stdout is read here, so neither
                    // pipe can fill up and block the child.
                    final StringBuffer sb=new StringBuffer();
                    final BufferedReader error = new BufferedReader (new InputStreamReader(p.getErrorStream()));
                    Thread errReader=new Thread() {
                        public void run() {
                            try {
                                String eline;
                                while ((eline = error.readLine()) != null) {
                                    System.out.println(eline);
                                    Evnotro.dump(eline);
                                    eline+=(System.getProperty("line.separator"));
                                    sb.append(eline);
                                }
                                error.close();
                            } catch (IOException e) {
                            }
                        }
                    };
                    errReader.start();
                    
                    BufferedReader input = new BufferedReader (new InputStreamReader(p.getInputStream()));
                    
                    String line;
                    // stdout is only echoed and not kept. readLine returns null once the child
                    // closes its output, normally at exit.
                    while ((line = input.readLine()) != null) {
                        System.out.println(line);
                        Evnotro.dump(line);
                    }
                    input.close();
                    
                    // Waiting for the error reader makes sure sb holds all of stderr before it
                    // becomes the status text.
                    errReader.join();
                    
                    if(sb.length()>0){
                        status.setStatus(sb.toString());
                    }
                    
                } catch (Exception except) {
                }
                
                boolean running=true;
                int rc=0;
                while (running) {
                    try {
                        // Interrupts are ignored and the wait is retried, so rc is the child's
                        // real exit code.
                        rc=p.waitFor();
                        running=false;
                    } catch (InterruptedException e) {
                    }
                }
                
                if(rc==0){
                    status.finish(p);
                }else{
                    status.fail(p);
                }
            } catch (Exception err) {
                System.out.println("ExecuteScriptFileCommand Error: EXEC failed: "+err.toString());
                Evnotro.dump("ExecuteScriptFileCommand Error: EXEC failed: "+err.toString());
                err.printStackTrace();
                status.fail(err.toString()+" Execute file "
                        +fileName);
            }
        }
    }
}
