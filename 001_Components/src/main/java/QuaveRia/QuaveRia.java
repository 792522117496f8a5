package QuaveRia;

/** The QuaveRia server under the name the install scripts start it by. */
public class QuaveRia extends QuaveRia_2 {

	QuaveRia() {
		super(null);
	}

	public static void main(String[] args) {
		QuaveRia_2.main(args);
	}
}
