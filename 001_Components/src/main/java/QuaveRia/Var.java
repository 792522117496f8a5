/*
 * Holds one variable definition from the var file: its id, an oid string, a type index, a length
 * and an optional ordered list of Key entries, each with its own type and length, added by addKey.
 */
package QuaveRia;

import java.util.Vector;

//QuaveRia server
class Var {

	String id = "0.0";
	String oid = null;
	int type;
	int len;
	String value = null;
	/**
	 * Created on the first addKey, so a Var without keys keeps null here and getNumberOfKeys
	 * reports 0.
	 */
	private Vector keys = null;

	public void addKey(int type, int len) {
		if (keys == null ) keys = new Vector(); 
		keys.addElement(new Key(type, len));
	}
	public String toString() {
		String s = "\n{id = "+id
			+",oid="+oid
			+",value = "+value
			+",type = "+type+",len = "+len;
		if (keys != null ) {
			s +=",keys = [";
			try {
				for (int i=0;i<keys.size();i++){
					s+= ","+getKeyType(i)
					+","+getKeyLen(i);
				}
			} catch (QuaveRiaException e) {
				s+="ERROR = "+e;
			}
			s+="]";
		}
		return s+"}\n";
	}
	public Var(String id, String oid, int type, int len) {
		this.id = id;
		this.oid = oid;
		this.type = type;
		this.len = len;
	}
	/**
	 * A bad index or a null key list surfaces as QuaveRiaException rather than a runtime
	 * exception; getKey instead returns null.
	 */
	public int getKeyType(int index) throws QuaveRiaException{
		Key key = null;
		try{
			key = (Key)keys.elementAt(index);
			return key.type;
		} catch (Exception e) {
			throw new QuaveRiaException("QuaveRia.Var.getKeyType: general key error "+e+" key = "+key);
		}
	}
	public int getNumberOfKeys(){
		if (keys == null ) return 0;
		return keys.size();
	}
	public Key getKey(int index){
		if (keys != null  &&  keys.size()>index) return (Key)(keys.elementAt(index));
		return null;
	}
	public int getKeyLen(int index) throws QuaveRiaException{
		Key key = null;
		try{
			key = (Key)keys.elementAt(index);
			return key.len;
		} catch (Exception e) {
			throw new QuaveRiaException("QuaveRia.Var.getKeyLen: general key error "+e+" key = "+key);
		}
	}
}
