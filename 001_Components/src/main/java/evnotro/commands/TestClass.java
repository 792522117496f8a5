/*
 * Test IClass that prints a marker line and its first argument, then passes all its arguments to
 * ExecuteScriptFile.main in this JVM, which needs the file name and device IP first.
 */
package evnotro.commands;

public class TestClass implements IClass {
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
        System.out.println("I execute the test class RUN");
        if(args.length>0){
            System.out.println(args[0]);
        }
        ExecuteScriptFile.main(args);
    }
    
}
