package evnotro.daemon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * The status of one cron job: its state (WAITING, RUNNING, FINISHED or FAILED), the number of runs,
 * and of the last run the exit code, the error text and the output of its program.
 */
public class Status {
    int id;
    String job;
    /**
     * Stays NEW until the first state change.
     */
    String state="NEW";
    int runs=0;
    String exitCode="";
    String text="";
    String output="";
    Date time=new Date();
    
    public Status(int id, String job) {
        this.id=id;
        this.job=job;
    }
    
    public void waiting() {
        set("WAITING");
    }
    
    /**
     * Each run starts with an empty exit code, text and output, so STATUS never mixes two runs.
     */
    public synchronized void running(Process p) {
        runs++;
        exitCode="";
        text="";
        output="";
        set("RUNNING");
    }
    
    public synchronized void setStatus(String s) {
        text=s;
    }
    
    public void finish(Process p) {
        end("FINISHED",p,null);
    }
    
    public void finish(Process p, String out) {
        end("FINISHED",p,out);
    }
    
    public void fail(Process p) {
        end("FAILED",p,null);
    }
    
    public void fail(Process p, String out) {
        end("FAILED",p,out);
    }
    
    public synchronized void fail(String s) {
        text=s;
        set("FAILED");
    }
    
    /**
     * Takes the exit code of the ended process and its output: out when the command has read it
     * already, else what is left of the process's standard output.
     */
    private void end(String state, Process p, String out) {
        String rc="";
        if (p!=null) {
            // p must have ended: exitValue throws IllegalThreadStateException for a running
            // process.
            rc=""+p.exitValue();
            if (out==null) {
                try {
                    ByteArrayOutputStream bytes=new ByteArrayOutputStream();
                    // Reads to the end of the stream; on an I/O error out stays null and becomes
                    // empty.
                    p.getInputStream().transferTo(bytes);
                    out=bytes.toString();
                } catch (IOException e) {
                }
            }
        }
        if (out==null)
            out="";
        // The output is read outside the lock, so a slow stream does not hold up STATUS; the
        // fields then change together.
        synchronized (this) {
            exitCode=rc;
            output=out;
            set(state);
        }
    }
    
    private synchronized void set(String s) {
        state=s;
        time=new Date();
        // Logs with the exit code current at this moment; running clears it first, so RUNNING
        // lines carry no rc.
        Evnotro.dump("job "+id+" "+state+(exitCode.length()>0 ? " rc="+exitCode : ""));
    }
    
    /**
     * One line "id state runs=n [rc=code] time job", then the error text and the output of the
     * last run, one line each, prefixed "  err: " and "  out: ".
     */
    public synchronized String toString() {
        StringBuffer sb=new StringBuffer(id+" "+state+" runs="+runs
                +(exitCode.length()>0 ? " rc="+exitCode : "")+" "+time+" "+job+"\n");
        // StringTokenizer skips empty tokens, so blank lines and the CR of CRLF are dropped.
        StringTokenizer st=new StringTokenizer(text,"\r\n");
        while (st.hasMoreTokens()) {
            sb.append("  err: "+st.nextToken()+"\n");
        }
        st=new StringTokenizer(output,"\r\n");
        while (st.hasMoreTokens()) {
            sb.append("  out: "+st.nextToken()+"\n");
        }
        return sb.toString();
    }
}
