/*
 * Runs an external program as a command on a background thread. fileName is the executable, and
 * the params string, split on whitespace with quoted runs glued back together, supplies its
 * arguments. While the process runs, a separate thread copies its standard output into memory, and
 * the working thread polls its error output and echoes each chunk to the console and Evnotro.dump.
 * The inherited status moves from waiting (periodic commands only) to running and receives any
 * collected error text. It ends in finish or fail by exit code with the captured standard output
 * attached, while an exception in building or starting the process goes straight to fail.
 */
package evnotro.commands;

import evnotro.daemon.Evnotro;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ExecuteCommand extends ICommands {
    
    public void run() {
        WorkingThread wt=new WorkingThread(this);
        wt.start();
    }
    
    private class WorkingThread extends Thread {
        public WorkingThread(ExecuteCommand command) {
            super();
        }
        
        public void run() {
            String line=null;
            Process p=null;
            
            try {
                
                String[] args;
                
                // Null params are accepted here. In either branch args[0] is the program to run,
                // so a command without params still yields a one-element array.
                if (params!=null && params.length()>0) {
                    StringTokenizer st=new StringTokenizer(params);
                    args=new String[st.countTokens()+1];
                    
                    args[0]=fileName;
                    System.out.println(fileName);
                    Evnotro.dump(fileName);
                    
                    int i=1;
                    while (st.hasMoreTokens()) {
                        args[i]=st.nextToken();
                        
                        // glue the following tokens onto an argument that opens a quote
                        int pos;
                        // Same rule as in the other commands: tokens from an opening quote up to
                        // the next token that holds a quote are concatenated without spaces.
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
                    // i starts at 1 because slot 0 holds fileName. Trimming drops the slots left
                    // over by glued tokens.
                    args=Arrays.copyOf(args,i);
                } else {
                    args=new String[1];
                    args[0]=fileName;
                }
                
                if(isPeriodic){
                    status.waiting();
                }
                
                // exec with an array starts the program directly, with no shell in between to
                // parse or expand these arguments.
                p=Runtime.getRuntime().exec(args);
                
                status.running(p);
                
                // stdout is copied on its own thread, so a program that writes much cannot fill
                // the pipe and block; status is given the copy.
                final InputStream out=p.getInputStream();
                final ByteArrayOutputStream outCopy=new ByteArrayOutputStream();
                Thread outReader=new Thread() {
                    public void run() {
                        try {
                            out.transferTo(outCopy);
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                };
                outReader.start();
                
                try {
                    // collect the error output while the process is still running
                    BufferedReader input = new BufferedReader (new InputStreamReader(p.getErrorStream()));
                    StringBuffer sb=new StringBuffer();
                    
                    while (true) {
                        // When nothing is waiting to be read, poll every 300 ms; exitValue throws
                        // while the process is alive, so the loop only ends once the process has
                        // exited and its error output is read.
                        if (!input.ready()) {
                            Thread.sleep(300);
                            try {
                                p.exitValue();
                            } catch (IllegalThreadStateException oh) {
                                continue;
                            }
                            // Readiness is checked once more after the exit is seen, because
                            // output written just before exit may still be buffered. The loop ends
                            // only when none is left.
                            if (!input.ready())
                                break;
                        }
                        
                        line="";
                        // Drains whatever is ready one char at a time into a single chunk, so one
                        // printed chunk may hold several lines or only part of one.
                        while (input.ready()) {
                            int t = input.read();
                            line+=(char)t;
                        }
                        
                        if (line != null) {
                            System.out.println(line);
                            Evnotro.dump(line);
                            // Each chunk gets a line separator before it is added to sb, which
                            // keeps chunks apart in the status text.
                            line+=(System.getProperty("line.separator"));
                            sb.append(line);
                        } else
                            break;
                    }
                    input.close();
                    
                    if(sb.length()>0){
                        status.setStatus(sb.toString());
                    }
                    
                } catch (Exception except) {
                }
                
                boolean running=true;
                int rc=0;
                while (running) {
                    try {
                        // Interrupts are ignored and waitFor is retried, so rc ends up as the
                        // process's real exit code.
                        rc=p.waitFor();
                        running=false;
                    } catch (InterruptedException e) {
                    }
                }
                // Waits for the copier to reach end of stream, so outCopy holds all of stdout
                // before it is turned into a string.
                outReader.join();
                
                if(rc==0){
                    // Exit code 0 counts as success and any other value as failure. Both paths
                    // pass the captured stdout along.
                    status.finish(p,outCopy.toString());
                }else{
                    status.fail(p,outCopy.toString());
                }
                
            } catch (Exception err) {
                System.out.println("ExecuteCommand Error: EXEC failed: "+err.toString()+":"+fileName);
                Evnotro.dump("ExecuteCommand Error: EXEC failed: "+err.toString()+":"+fileName);
                err.printStackTrace();
                status.fail(err.toString()+" execute file "
                        +fileName);
            }
        }
    }
}
