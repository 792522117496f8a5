package QuaveRia;

class userThread extends Thread {
	public void run () {
		QuaveRia_2.main(null);
	}
}
