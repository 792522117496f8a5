/*
 * Adapts DeviceCommunicator.main to IClass, so a class command can load it by name and run it on a
 * thread. Its return code stays 0 unless set.
 */
package evnotro.commands;

import QuaveRia.DeviceCommunicator;

public class RunSMDC implements IClass {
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
    
    public void run() {
        DeviceCommunicator.main(args);
    }
    
}
