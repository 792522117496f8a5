/*
 * Turns one ini script stream into symbol-table entries. parseINI first adds opening entries for
 * the script (a scope entry plus THIS, or one entry when sharing the caller's scope). It then asks
 * a ParseObject for each next entry or vector of entries and adds them with the current line
 * number, until an entry with action type 2008 arrives and a closing entry is added. startLoop and
 * endLoop keep a counter of open loops, which must be zero by that point.
 */
package Parser;

import Utility.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Parser
{
  String startIniFile="";
  String iniName="";
  // symbol table to use
  SymbolTable symbolTable=null;
  public boolean errorFound=false;
  /**
   * parseINI never resets this counter, so it carries over between calls on the same Parser.
   */
  private int loopNumber=0;
  
  public void endLoop() throws ParserException
  {
    loopNumber--;
    // The decrement happens first, so after an unmatched ENDWHILE the counter stays at -1 and
    // later checks for zero also fail.
    if(loopNumber<0) throw new ParserException("Parser.EndLoop bad ENDWHILE command");
  }

  ///////////
  // constructor
  ///////////
  public Parser(SymbolTable st,String startIniFile)
  {
    symbolTable=st;
    this.startIniFile=startIniFile;
  }

  public int parseINI(DataInputStream in, String iniName, Vector params, int thisType, boolean sameScope) throws ParserException
  {
    this.iniName=iniName;
    Entry entry;
    Object tmpEntry=null;
    if(!sameScope)
    {
      entry=new Entry(iniName,0);
      Object key;
      if(thisType==ObjectType.exists)
      {
        // For exists types, the last parameter is removed from the caller's vector and becomes the
        // key in place of the script name.
        key=params.elementAt(params.size()-1);
        params.removeElementAt(params.size()-1);
      }
      else key=iniName;
      entry.key=key;
      entry.parameters=new Vector();
      entry.parameters.addElement(iniName);
      entry.type=ObjectType.general;
      entry.actionType=2005;
      entry.value=(Vector)params;
      symbolTable.addEntry(entry,0);
      entry=new Entry(iniName,0);
      entry.key="THIS";
      entry.type=thisType;
      entry.actionType=1001;
      symbolTable.addEntry(entry,0);
    }
    else
    {
      entry=new Entry(iniName,0);
      if(thisType==ObjectType.exists)
      {
        // Here the last parameter must be a String, since it is cast before being removed.
        entry.key=(String)params.elementAt(params.size()-1);
        params.removeElementAt(params.size()-1);
      }
      else entry.key=iniName;
      entry.type=ObjectType.general;
      entry.parameters=new Vector();
      entry.parameters.addElement(iniName);
      entry.actionType=1041;
      entry.value=(Vector)params;
      symbolTable.addEntry(entry,0);
    }
    ParseObject pObject=new ParseObject(in);
    while(true)
    {
      try
      {
        tmpEntry=pObject.buildEntries(this,null);
      }
      catch(ParserException e)
      {
        // Every caught error sets errorFound, including codes that are only logged.
        errorFound=true;
        e.lineNumber=pObject.getLineNumber();
        tmpEntry=null;
        // Codes 1 and 6 abort the file, the listed codes are logged and the next entry is read,
        // and 0 or 10 drop through with no entry.
        switch(e.error)
        {
          // Codes 0 and 10 leave tmpEntry null, so nothing is added and the loop reads the next
          // entry.
          case 0:
            break;
          case 1:
          case 6:
            // parser error - stop
            throw new ParserException(iniName + ":" + e.lineNumber + ") " + e.getMessage());
          case 2:
          case 3:
          case 4:
          case 5:
          case 7:
          case 11:
          case 12:
          case 13:
          case 14:
          case 100:
            // dump the error but don't stop
            Logger.dump(iniName + ":" + e.lineNumber+") "+e.getMessage());
            continue;
          case 10:
            // dump with the IF line number, don't stop
            Logger.dump(iniName + ":" + pObject.getIfLineNumber()+") "+e.getMessage());
            break;
          default:
            throw e;
        }
      }
      if(tmpEntry instanceof Entry)
      {
        entry=(Entry)tmpEntry;
        symbolTable.addEntry(entry,pObject.getLineNumber());
        if(entry.actionType==2008)
        {
          // end of parsing
          if(loopNumber!=0) throw new ParserException("Parser.PARSE_INI bad loop order");
          // The closing entry passes Integer.MAX_VALUE to the Entry constructor where the opening
          // entries pass 0, and it carries startIniFile as its parameter.
          entry=new Entry(iniName,Integer.MAX_VALUE);
          entry.key=iniName;
          entry.type=ObjectType.general;
          if(!sameScope) entry.actionType=2006;
          else entry.actionType=2017;
          entry.parameters=new Vector();
          entry.parameters.addElement(startIniFile);
          symbolTable.addEntry(entry,0);
          try
          {
            in.close();
          }
          catch (IOException e){}
          return 0;
        }
      }
      else if(tmpEntry instanceof Vector)
      {
        Vector entries=(Vector)tmpEntry;
        for(int i=0;i<entries.size();i++)
          symbolTable.addEntry((Entry)entries.elementAt(i),pObject.getLineNumber());
      }
      else if(tmpEntry!=null)
      {
        // Any other non-null result stops parsing and returns 100 instead of 0.
        try
        {
          in.close();
        }
        catch (IOException e){}
        // return after error parse
        return 100;
      }
    }
  }

  public void startLoop()
  {
    loopNumber++;
  }

}
