package evnotro.commands;

import evnotro.daemon.Status;

import java.io.File;

/**
 * A job of the cron daemon: runs fileName (a program, a class or a script) with params, once or
 * periodically, and reports the outcome through status.
 */
public abstract class ICommands implements Runnable {
    public String fileName;
    /**
     * Empty, not null, when a request gives no params.
     */
    public String params="";
    public boolean isPeriodic=false;
    public Status status;
    
    /**
     * Sets fileName to path with both kinds of separator turned into this system's.
     */
    public void convertPath(String path) {
        // Both separators are replaced, so a path written either way works on any system: "a/b\c"
        // becomes "a\b\c" on Windows.
        fileName=path.replace('/',File.separatorChar).replace('\\',File.separatorChar);
    }
}
