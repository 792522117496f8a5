package QuaveRia;

//QuaveRia server: type and length of one key of a variable (see variables.ini)
class Key {

	/**
	 * type is a SimpleType constant; len is the byte width of this key in a report.
	 */
	int type;
	int len;

	public Key(int type, int len) {
		this.type = type;
		this.len = len;
	}
}
