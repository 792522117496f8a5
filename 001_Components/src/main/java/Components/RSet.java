/*
 * Holds a BitSet of members plus min and max bounds (default 0 and Integer.MAX_VALUE), which are
 * only stored and returned, never applied to the bits.
 */
package Components;

import java.io.Serializable;
import java.util.BitSet;

public class RSet implements Serializable{
    private int from=0,to=Integer.MAX_VALUE;
    public BitSet bs=new BitSet();
    
    public void setMin(int min){from=min;}
    public int getMin(){return from;}
    public String toString(){return bs.toString();}
    public RSet(){}
    public RSet(int min){from=min;}
    public int getSetSize(){
	int size=0;
	for(int i=0;i<bs.size();i++){
	    if(bs.get(i)) size++;
	}
	return size;
    }
    public void setMax(int max){to=max;}
    public int getMax(){return to;}
}
