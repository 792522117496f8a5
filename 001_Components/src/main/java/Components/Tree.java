/*
 * AWT panel for picking a path. A list shows the current directory's entries, with directories
 * padded and tagged "<DIR>" and a ".." entry on top below the root, while a choice above holds one
 * cumulative path per level for jumping back up. Entries come from disk through DirectoryTree when
 * browseNewDir is true, otherwise from the path strings in fullDirList. Each navigation updates
 * currentDir, which stays empty or ends with the separator, and then rebuilds the list through
 * getDirFiles.
 */
package Components;

import Utility.DirectoryTree;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class Tree extends Panel implements ActionListener, ItemListener
{
 static final String DIR="<DIR>";
 static final String PREV="..                              <DIR>";
 static final String PART_PREV="..";
 /**
  * Width directory names are padded to before "<DIR>" is appended; longer names get no padding.
  */
 static final int FILE_NAME=32;
 public List comp;
 public Choice dirList=new Choice();
 private String currentDir="";      // currentDir represents the full name of current directory
 private Vector fullDirList=new Vector();
 private String sep=File.separator;   //******* sep depends on system!!!!*********
 private boolean browseNewDir;      // if browseNewDir true than directories are read from the file system, else from fullDirList
 private Button select=null;
 private boolean presentDrives;
 private Choice drive=null;
 private String lastDrive="";


 /**
  * Overrides the Container method, so child components stay; it only clears the path store, the
  * list and the level choice, leaving the bare separator and an empty currentDir.
  */
 public void removeAll()
  {
   fullDirList.removeAllElements();
   comp.removeAll();
   dirList.removeAll();
   dirList.addItem(sep);
   currentDir="";
  }
 private Vector getDrives()
  {
   Vector drives=new Vector();
   
   for (int i='C';i<='Z';i++)
    {
     char c=(char)i;
     File f=new File(new StringBuffer().append(c).append(":").append(sep).toString());
     if (f.exists()) drives.addElement(new StringBuffer().append(c).append(":").toString());
    }
   return drives;
  }

 public Button getSelectButton()
  {
   return select;
  }
 public Vector getFullDirList()
 {
  return fullDirList;
 }

 
 public Tree(boolean browseNewDir)
 {
  this(browseNewDir,false);
 }
 public void itemStateChanged(ItemEvent evt)
  {
   if (evt.getSource()==drive)
    {
     String s=drive.getSelectedItem();
     if (! s.equals(lastDrive)) setCurrentDir(new StringBuffer().append(s).append(sep).toString());
    }

   if (evt.getSource()==dirList)
    {
    int index=dirList.getSelectedIndex();
 
    // Picking the deepest level changes nothing; otherwise deeper levels are dropped, e.g. index 1
    // of 4 items removes items 2 and 3, and the chosen path becomes currentDir.
    if (index==dirList.getItemCount()-1) return;
    int last=dirList.getItemCount()-index-1;
    
    for (int i=0;i<last;i++) dirList.remove(index+1);
    dirList.select(dirList.getItemCount()-1);
    currentDir=dirList.getSelectedItem();
    if (currentDir.equals(sep) && (! browseNewDir)) currentDir="";
    comp.removeAll();
    Vector v=getDirFiles(fullDirList);
    if (v!=null)
     {
        for (int i=0;i<v.size();i++)
         {
          String str=(String)v.elementAt(i);
          // Each directory is inserted at the top, so directories land above files in reverse
          // order.
          if (str.indexOf(Tree.DIR)!= -1) comp.addItem(str,0);
          else comp.add(str);
         }
     }
    if (!root()) comp.add(Tree.PREV,0);
    }
  }

 public Tree(boolean browseNewDir,boolean presentDrives)
  {
   this.presentDrives=presentDrives;
   this.browseNewDir=browseNewDir;
   comp=new List();
   comp.setFont(new Font("Courier",Font.PLAIN,12));
   comp.addActionListener(this);
   dirList.addItemListener(this);
   dirList.addItem(sep);
   setLayout(new BorderLayout(10,10));
   Panel north=new Panel(new BorderLayout());
   if (presentDrives) 
    {
     this.drive=new Choice();
     Vector drives=getDrives();
     for (int i=0;i<drives.size();i++) drive.addItem((String)drives.elementAt(i));
     drive.addItemListener(this);
     Label drv=new Label("Select drive");
     Panel p1=new Panel(new FlowLayout(FlowLayout.CENTER));
     p1.add(drv);
     p1.add(drive);
     north.add("North",p1);
    }
    north.add("Center",dirList);
   add("North",north);
   add("Center",comp);
   if (browseNewDir)
   {
    Panel p=new Panel(new FlowLayout(FlowLayout.CENTER));
    select=new Button("Select");
    p.add(select);
    add("South",p);
   }
  }

 /**
  * Returns the selected entry's full path without a trailing separator, or null with no selection;
  * any item containing ".." yields currentDir, and directory names lose their padding and tag.
  */
 public String getSelectedLine()
 {
    String s=null;
    try {s=(String)comp.getSelectedItem();} catch (Exception e){}
    if (s==null) return null;
    if (s.indexOf(Tree.PART_PREV)!=-1) return currentDir;
    if (s.indexOf(Tree.DIR)!=-1)
    {
         return currentDir+s.substring(0,s.indexOf(Tree.DIR)).trim();
    }
    return currentDir+s;
 }
 /**
  * Like getSelectedLine, but appends the separator for a directory and returns currentDir for a
  * file or no selection.
  */
 public String getSelectedDir()
 {
    String s=null;
    if ((s=(String)comp.getSelectedItem())!=null)
    {
         if (s.indexOf(Tree.PART_PREV)!=-1) return currentDir;
         else if (s.indexOf(Tree.DIR)!=-1) return currentDir+s.substring(0,s.indexOf(Tree.DIR)).trim()+sep;
    }
    return currentDir;
 }

  public List getList()
  {
   return comp;
  }  
  public Choice getChoice()
  {
   return dirList;
  }
  
 public void actionPerformed(ActionEvent evt)
 {
  int i=0;
  String s=(String)comp.getSelectedItem();
  
  if (s==null) return;
  if (s.indexOf(Tree.PART_PREV)==-1 && s.indexOf(Tree.DIR)==-1) return;
  // For "..", e.g. "C:\data\logs\" becomes "C:\data\"; a relative "a\" becomes "a", which root()
  // reports as top, so it is cleared when not browsing. A directory entry appends its name and
  // separator and pushes that path as a new level.
  if (s.indexOf(Tree.PART_PREV)!=-1)
  {
   currentDir=currentDir.substring(0,currentDir.length()-1);
   int t=currentDir.lastIndexOf(sep);
   if (t!=-1) currentDir=currentDir.substring(0,t)+sep;
   if (root() && (! browseNewDir)) currentDir="";
   i=dirList.getItemCount();
   if (i!=0) {
          dirList.remove(i-1);
          dirList.select(dirList.getItemCount()-1);
         }
  
  }
  else
  {
     currentDir=currentDir+s.substring(0,s.indexOf(Tree.DIR)).trim()+sep;
   
     dirList.addItem(currentDir);

     dirList.select(dirList.getItemCount()-1);
  }

  comp.removeAll();
  Vector v=getDirFiles(fullDirList);
  int dirIndex=0;
  if (v!=null)
   {for (i=0;i<v.size();i++)
    {
     String str=(String)v.elementAt(i);
     if (str.indexOf(Tree.DIR)!=-1) comp.addItem(str,dirIndex++);
     else comp.add(str);
    }
   }
  if (!root()) comp.add(Tree.PREV,0);
 }
 public int checkIt(String s,boolean b)          // check existing
 {
  return check(s,b);  
 }

 /**
  * Returns display strings for currentDir, or null when there are none. When browsing, v only
  * needs to be non-null and subdirectories are read from disk. Otherwise each path under
  * currentDir gives its next segment: with "a\" and paths "a\b\c", "a\b\d", "a\x", the result is
  * "b" tagged once, then "x".
  */
 private Vector getDirFiles(Vector v)
 {
  if (v==null) return null;
  
  Vector res=new Vector();
  
  if (browseNewDir)
    {res=DirectoryTree.getDirs(currentDir.substring(0,currentDir.length()-1));
     if (res==null) return null;
     int t;
     for (int j=0;j<res.size();j++)
      {
       String str=(String)res.elementAt(j);
       String space="";
       for (t=0;t<Tree.FILE_NAME - str.length();t++)
           space=space+' ';
       str=str+space+Tree.DIR;
	   res.setElementAt(str,j);
      }
     return res;
    }
  for (int i=0;i<v.size();i++)
  {
   String tmp=(String)v.elementAt(i);
   int index=0;
   if (! currentDir.equals(""))
     {
      if (tmp.startsWith(currentDir)) index=currentDir.length();
      else continue;
     }
   String str;
   int t;
   int j=tmp.indexOf(sep,index);
   if (j!=-1){
           str=tmp.substring(index,j);
           String space="";
           for (t=0;t<Tree.FILE_NAME - str.length();t++)
            {space+=' ';}
            str+=space+Tree.DIR;
            if (res.indexOf(str)!=-1) continue;
		    res.addElement(str);
          }
   else {
               str=tmp.substring(index);
               if (!str.equals("")) res.addElement(str);
          }
  }
  if (res.size()!=0) return res;
  return null;
 }
 private boolean root()
 {
  // Without browsing, an empty or separator-free currentDir is the top; in both modes so are the
  // bare separator and a drive root such as "C:\".
  if ((!browseNewDir) && (currentDir.equals("") || (currentDir.indexOf(sep)==-1)))
      return true;
  if (currentDir.equals(sep) || (currentDir.endsWith(new StringBuffer().append(":").append(sep).toString()))) return true;
  return false;
 }

 /**
  * The level choice is rebuilt from cumulative prefixes, e.g. "C:\data\" gives "C:\" and
  * "C:\data\". Since the path store is passed empty, entries are listed only when browsing.
  */
 public void setCurrentDir(String dir)
  {
   removeAll();
   
   if (! dir.endsWith(sep)) dir+=sep;
   currentDir=dir;
   
   if (! root()) comp.add(Tree.PREV,0);
   StringTokenizer st=new StringTokenizer(dir,sep);
   dirList.removeAll();
   if (dir.startsWith(sep)) dirList.addItem(sep);
   String tmp="";
   while (st.hasMoreElements())
    {
     String s=st.nextElement().toString();
     tmp=tmp+s+sep;
     dirList.addItem(tmp);
    }
    dirList.select(dirList.getItemCount()-1);
    Vector dirs=getDirFiles(new Vector());
    if (dirs!=null)
     {
      for (int i=0;i<dirs.size();i++) comp.addItem((String)dirs.elementAt(i));
     }
    if (presentDrives)
      {
       // A path whose first two characters end in a colon selects that drive and records it, so
       // picking it again does nothing.
       tmp=dir.substring(0,2);
       if (tmp.endsWith(":")) 
         {
          drive.select(tmp);
          lastDrive=tmp;
         }
      }
  }

 public String getCurrentDir()
  {
   return currentDir;
  }
 /**
  * The display form comes from getDirFiles relative to currentDir; with toAdd a missing directory
  * goes to the top unless the first item is contained in "..", and a file is appended.
  */
 private int check(String tmp,boolean toAdd)                   // return: index if it exists
 {                                                             //        -1 if it doesn't
 String s;                                                     //        -2 if it's error
 Vector v=new Vector(1);                                       //    ->toAdd=true->add & return -1 
 v.addElement(tmp);
 Vector res=getDirFiles(v);
 if ((res!=null) && (res.size()!=0)) s=(String)res.elementAt(0);
 else return -2;
  String[] s1=comp.getItems();
  if (s1!=null)
   {  for (int t=0;t<s1.length;t++)
       if (s1[t].equals(s)) return t;
   }
   if (toAdd)
   {
    if (comp.getItemCount()<=0) comp.add(s);
    else
    {
     if (s.indexOf(Tree.DIR)!=-1) 
      {
       if (Tree.PART_PREV.indexOf(comp.getItem(0))!=-1) 
         comp.addItem(s,-1);
       else comp.addItem(s,0);
      }
     else comp.add(s);
    }
   }
   return -1;
 }
}
