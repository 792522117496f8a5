package Parser;

import java.io.Serializable;

/**
 * Simple class to hold a script entry together with its number in the script.
 */
class EntryHolder 
  implements Serializable {
    private Entry entry;
    private int   lineNum;

    public int getLineNum() { return lineNum; }
     
    /**
     * i is the entry's position in the script, which can differ from the source line kept in
     * Entry.
     */
    public EntryHolder(Entry e,     //entry to hold 
                       int   i){    //entry's number in script 
        entry=e;
        lineNum=i;
    }
    public Entry getEntry() { return entry; }
}
