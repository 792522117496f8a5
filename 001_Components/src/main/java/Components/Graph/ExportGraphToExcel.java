/*
 * Command-line converter that reads a comma-separated graph data file and writes a plain
 * comma-separated copy. It skips the first three lines, then for each remaining line keeps only
 * the text before the first space of every field, writing one output line per input line.
 */
package Components.Graph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class ExportGraphToExcel {

   public ExportGraphToExcel() {

    }

   public static void main(String [] args) {
     if(args.length != 2) {
       System.out.println("Usage: jview Components.Graph.ExportGraphToExcel filenameOFgraphData resultingFileName");
       System.exit(0);
      }
      try {
       String fileName=args[0];
       String outputFile=args[1];
       BufferedReader bis=new BufferedReader(new FileReader(fileName));
      for (int i=0;i < 3;i++) bis.readLine();
       BufferedWriter bos=new BufferedWriter(new FileWriter(outputFile,false));
       StringBuffer sb;
       while (bis.ready()) {
          sb=new StringBuffer();
          StringTokenizer stt=new StringTokenizer(bis.readLine(),",");
          while (stt.hasMoreTokens()) {
               String tmp=stt.nextToken();
               // A field such as "12 3 null null " keeps only "12"; a field with no space makes
               // substring throw, which the generic handler reports with exit status 2.
               sb.append(tmp.substring(0,tmp.indexOf(" ")));
               if (stt.hasMoreTokens()) sb.append(",");
            }
          bos.write(sb.toString(),0,sb.length());
          bos.newLine();
       }
       bos.flush();
       bos.close();
       bis.close();
      }
      catch (IOException e) {
              System.err.println("Can't export the file ,export fail "+e);
              System.exit(1);
            }
      catch (Exception ex) {
           System.err.println("Can't export the file , export fail "+ex);
           System.exit(2);
          }
      System.out.println("Export successfully completed");
   }
 }
