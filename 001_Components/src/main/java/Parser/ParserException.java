package Parser;

public class ParserException extends Exception {

    public ParserException(String msg) {
    	super(msg);
    }

    public ParserException(String msg, int err) {
    	super(msg);
    	this.error = err;
    }

    /**
     * 100 is the default code, which Parser.parseINI logs and then continues on.
     */
    public int error = 100;
	/**
	 * Stays -1 until the parser fills in the line where the error was found.
	 */
	public int lineNumber = -1;
	public Throwable innerException = null;
	public Entry entry = null;
}
