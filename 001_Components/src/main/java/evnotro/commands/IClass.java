package evnotro.commands;

/**
 * A class that ExecuteClassCommand runs by name; a return code other than 0 counts as a failure.
 */
public interface IClass extends Runnable {
    /**
     * The arguments run works with; set them before starting it.
     */
    public void setArgs(String[] args);
    
    public int getReturnCode();
    
    public void setReturnCode(int rc);
}
