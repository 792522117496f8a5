/*
 * Runs a named Java class inside this JVM as a command. A background thread splits params into
 * arguments, loads the class named by fileName by reflection, and runs it as an IClass on its own
 * thread. The inherited status goes to waiting (periodic commands only), then running. It ends in
 * finish or fail according to the instance's return code. Any exception on the way, such as an
 * unknown class or one that is not an IClass, ends in fail with the error text.
 */
package evnotro.commands;

import evnotro.daemon.Evnotro;

import java.io.File;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ExecuteClassCommand extends ICommands {
    
    /**
     * Returns at once, because all the work happens on the WorkingThread, so the caller never
     * waits for the class it starts.
     */
    public void run() {
        WorkingThread wt=new WorkingThread(this);
        wt.start();
    }
    
    private class WorkingThread extends Thread {
        public WorkingThread(ExecuteClassCommand command) {
            super();
        }
        
        public void run() {
            Process p=null;
            String sep=File.separator;
            
            try {
                
                convertPath(fileName);
                
                String[] args;
                
                if (params.length()>0) {
                    StringTokenizer st=new StringTokenizer(params);
                    args=new String[st.countTokens()];
                    
                    int i=0;
                    while (st.hasMoreTokens()) {
                        args[i]=st.nextToken();
                        
                        // glue the following tokens onto an argument that opens a quote
                        int pos;
                        // Example: params a "b c" d gives the tokens a, "b, c" and d. "b opens a
                        // quote and absorbs c with no space, so args ends as a, "bc", d. An
                        // unclosed quote runs out of tokens, and the resulting exception ends in
                        // fail.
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
                    // Each glued token leaves one unused slot at the end, so the array is trimmed
                    // to the i slots that were filled.
                    args=Arrays.copyOf(args,i);
                } else {
                    args=new String[0];
                }
                
                if(isPeriodic){
                    status.waiting();
                }
                
                Class c = Class.forName(fileName);
                IClass com =(IClass)c.newInstance();
                com.setArgs(args);
                
                Thread th=new Thread(com);
                th.start();
                
                status.running(p);
                
                boolean running=true;
                int rc=0;
                while (running) {
                    try {
                        // An interrupt does not end the wait; the join is retried until the
                        // class's thread has ended, so the return code read below is final.
                        th.join();
                        running=false;
                    } catch (InterruptedException e) {
                    }
                }
                if(com.getReturnCode()==0){
                    status.finish(p);
                }else{
                    status.fail(p);
                }
            } catch (Exception err) {
                System.out.println("ExecuteClassCommand Error: EXEC failed: "+err.toString());
                Evnotro.dump("ExecuteClassCommand Error: EXEC failed: "+err.toString());
                err.printStackTrace();
                status.fail(err.toString()+" execute file "
                        +fileName);
            }
        }
    }
}
