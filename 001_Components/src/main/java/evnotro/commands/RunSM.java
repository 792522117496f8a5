package evnotro.commands;

import QuaveRia.QuaveRia;

/**
 * Runs the main method of QuaveRia as a class command.
 */
public class RunSM implements IClass {
    String[] args;
    int returnCode=0;
    
    public int getReturnCode() {
        return returnCode;
    }
    
    public void setReturnCode(int rc) {
        returnCode=rc;
    }
    
    public void setArgs(String[] args) {
        this.args=args;
    }
    
    /**
     * The return code is never changed here, so it stays 0 and the job counts as a success unless
     * main throws.
     */
    public void run() {
        QuaveRia.main(args);
    }
}
