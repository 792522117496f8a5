/*
 * Checked exception of the QuaveRia server that carries only a message.
 */
package QuaveRia;

//QuaveRia server
public class QuaveRiaException extends Exception {

	public QuaveRiaException(String s) {
		super(s);
	}
}
