/*
 * Runs QuaveRia.main with null arguments on a separate thread.
 */
package QuaveRia;

class userThread extends Thread {
	public void run () {
		QuaveRia.main(null);
	}
}
