package Communication;

import Security.Security;

import Utility.Convert;
import Utility.Logger;

import WebBased.ClientInterlink;
import WebBased.RunMain;
import WebBased.WebBased;

import is.logi.crypto.io.CipherStreamClient;
import is.logi.crypto.modes.DecryptOFB;
import is.logi.crypto.modes.EncryptOFB;
import is.logi.crypto.protocols.DHKeyExClient;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;

public class ClientCommunication extends Thread
{
  // This is the number of events waiting WebBased to terminate
  private int numberOfFinishes = 1;
  // This variable hold the number of threads that will be waiting for this
  // thread to finish
  // This variable will hold the same value as numberOfFinishes, but
  // numberOfFinishes
  // may be changed later on
  private int saveNumberOfFinishes = 1;

  // Indication for a protocol error
  private boolean hasError = false;

  // InputStream of socket to Web server
  public static BufferedReader webServerIS = null;

  // This is the socket to the web server
  private static Socket webServerSocket = null;

  // The applet
  private static WebBased applet = null;

  private static boolean standalone = false;

  private ServerCommunication server;

  // This is the socket to the server - normally this socket talk with the
  // new instance of the the server
  private Socket mySocket = null;

  // This is the log socket to the server - This socket talk with the server
  private static Socket logSocket = null;

  private static DataOutputStream logOut = null;

  private static DataInputStream logIn = null;

  // The requests to be send to the server
  private Vector messages = null;

  // The hash table key that this client is waiting to get result
  private String key = "";

  // The key that the file who called the communication is waiting to get satisfied
  private String father = "";

  // The stream to the reader
  private DataInputStream dIn = null;

  // The stream to the writer
  private DataOutputStream dOut = null;

  // This is the port that the server is listening to
  private static int port = -1;

  private static LogSocketKeepAlive refresh = null;

  public int getSaveNumberOfFinishes()
  {
    return saveNumberOfFinishes;
  }

  public static boolean isStandalone()
  {
    return standalone;
  }

  // This function closes the log socket and the web server socket
  public static void closeLogSocket()
  {
    if (logSocket != null)
    {
      try
      {
        refresh.stop();
        logSocket.close();

        if (webServerSocket != null)
        {
          webServerSocket.close();
          webServerSocket = null;
        }

        logSocket = null;
      }
      catch(IOException e)
      {
        ClientInterlink.dump("Can't close socket ["+ e +"]");
      }
    }
  }

  public ClientCommunication(Vector v,String key,String father)
  {
    // Check if standalone
    if (standalone)
    {
      // Standalone - requests go to a local server object
      URL u = applet.getDocumentBase();

      String host = u.getHost();

      messages = v;

      this.key = key;

      this.father = father;

      server = new ServerCommunication(this);
    }
    else
    {
      // Applet
      URL u = applet.getDocumentBase();

      String host = u.getHost();

      messages = v;

      this.key  = key;

      this.father = father;

      try
      {
        mySocket = new Socket(host,port);

        dOut = new DataOutputStream(mySocket.getOutputStream());
      }
      catch(IOException e)
      {
        ClientInterlink.showError("Error opening communication to the server["+ e +"]",true);
      }
    } // if (standalone)
  }

  private void printObj(String message,byte[] obj)
  {
    if (obj == null)
      return;

    String s = "";
    for(int i=0;i<obj.length;i++)
      s += obj[i];

    ClientInterlink.dump(message);
    ClientInterlink.dump(s);
  }

  public void setResult(Object info)
  {
    ClientInterlink.handleObject(this,info,key,father);
  }

  public static synchronized boolean dump(String message)
  {
    if (standalone)
    {
      Logger.dump(message,false);

      return true;
    }
    else
    {
      try
      {
        if (logOut != null)
        {
          logOut.writeBytes(message+"\r\n");

          logOut.flush();

          return true;
        }
        else
        {
          ClientInterlink.show(500,"Connection to server not established or lost");
          System.err.println("Try to dump ["+ message +"] and fail due to communication problem");
        }
      }
      catch(IOException e)
      {
        ClientInterlink.show(500,"Lost connection to server");
      }
    }

    return false;
  }

  public int getNumberOfFinishes()
  {
    return numberOfFinishes;
  }

  public void setNumberOfFinishes(int num,boolean firstTime)
  {
    if (firstTime)
      saveNumberOfFinishes = num;

    numberOfFinishes = num;
  }

  public void finalize()
  {
    if (mySocket != null)
    {
      try
      {
        mySocket.close();
        mySocket = null;
      }
      catch(IOException e)
      {
        ClientInterlink.dump("Can't close socket "+ e);
      }
    }
  }

  // This fuction run the server and create a log socket for get texts
  // from the server
  public static boolean runServer(WebBased app,int retries,int timeout)
  {
    // Holds error indication
    boolean error = false;

    applet = app;

    String java = null;

    String scripts = null;

    String host = null;

    URL url = null;

    int myPort = -1;

    if (app.isStandalone()) // check if the applet is standalone
    {
      standalone = true;

      // Run the program
      RunMain rm = new RunMain(retries,timeout,ClientInterlink.clientGroup);

      rm.setDaemon(true);

      rm.start();

      return true;
    }
    else
    {
      if (ClientInterlink.getLocal()) // If server on local machine
      {
        String tmp = null;

        host = "127.0.0.1";

        RunMain rm = new RunMain(retries,timeout,ClientInterlink.clientGroup);

        rm.setDaemon(true);

        rm.start();

        int counter = 0;

        ServerCommManager.resetPort();

        while(ServerCommManager.getPort() == -1)
        {
          try
          {
            Thread.sleep(100);
          }
          catch(Exception e)
          {
            ClientInterlink.showError("Can't run server",false);

            error = true;
            break;
          }

          if (counter++ > 600)
          {
            ClientInterlink.showError("Server is not responding",false);

            error = true;
            break;
          }
        }

        port = ServerCommManager.getPort();
      
        if (port < 1024)
        {
          ClientInterlink.showError("Invalid port ["+ tmp +"]",false);

          error = true;
        }
      }
      else
      {
        url = app.getDocumentBase();

        myPort = url.getPort();

        if (myPort == -1)
          myPort = 80;

        host = url.getHost();

        if (host.equals("") || host == null)
          host = System.getProperty("ClientCommunication.fallbackHost", "127.0.0.1");

        try
        {
          webServerSocket = new Socket(host,myPort);

          webServerSocket.setSoTimeout(60000); // 1 min

          OutputStream sOut = webServerSocket.getOutputStream();

          webServerIS = new BufferedReader(new InputStreamReader(webServerSocket.getInputStream()));

          scripts = app.getParameter("ALIAS");

          java = app.getParameter("JAVA");

          String debugStr = app.getParameter("DEBUG");

          boolean debug = false;

          if (debugStr != null)
            debug = debugStr.equalsIgnoreCase("yes");

          String cp = null;

          if (java.indexOf("jre") != -1)
            cp = "-cp+.";
          else if (java.indexOf("java") != -1)
            cp = "-classpath+.";

          String cgis = null;

          if (cp == null)
          {
            cgis = "GET "+ scripts +"/"+ java +
                                        "?ServerInterlink.ServerInterlink+"+
                                        "+"+ false +"+"+
                                        retries +"+"+
                                        timeout+
                                        " HTTP/1.0\n";
          }
          else
          {
            cgis = "GET "+ scripts +"/"+ java +
                                          "?"+ cp +"+ServerInterlink.ServerInterlink+"+
                                          "+"+ false +"+"+
                                          retries +"+"+
                                          timeout+
                                          " HTTP/1.0\n";
          }

          cgis += "Host: "+ host +"\n\n";

          sOut.write(cgis.getBytes());

          int ii = 0;

          String tmp = null;

          // Read until get empty line
          while (((tmp = webServerIS.readLine()) != null))
          {
            if (tmp.equals(""))
              break;

            if (debug)
              ClientInterlink.showError(ii +": "+ tmp,false);

            ii++;
          }

          tmp = webServerIS.readLine();

 	    if (debug)
 	      ClientInterlink.showError("THE PORT IS: "+ tmp,false);

          try
          {
            port = Integer.parseInt(tmp);

            if (port < 1024)
            {
              ClientInterlink.showError("Invalid port ["+ tmp +"]",false);

              error = true;
            }
          }
          catch(NumberFormatException e)
          {
            ClientInterlink.showError("Web Server Error:--------------------",false);

            ClientInterlink.showError(tmp,false);

            while(webServerIS.ready())
            {
              tmp = webServerIS.readLine();

              ClientInterlink.showError(tmp,false);
            }

            ClientInterlink.showError("-------------------------------------",false);
          } // try
        }
        catch(Exception e)
        {
          ClientInterlink.showError("Error ["+ e +"]",false);

          error = true;
        } // try
      } // if (ClientInterlink.getLocal())
    }

    if (error)
    {
      ClientInterlink.showError("Cant establish communication with server",false);

      ClientInterlink.showError("Server is down",false);

      return false;
    }

    try
    {
      // Get the reader and the writer and run new log client
      logSocket = new Socket(host,port);

      logOut = new DataOutputStream(logSocket.getOutputStream());

      logIn = new DataInputStream(logSocket.getInputStream());

      ClientLog cl = new ClientLog(logIn);

      cl.setDaemon(true);

      cl.start();

      refresh = new LogSocketKeepAlive();

      refresh.setDaemon(true);

      refresh.start();

      return true;
    }
    catch(Exception e)
    {
      ClientInterlink.showError("Can't open log socket",false);

      ClientInterlink.showError("Cant establish communication with server",false);

      ClientInterlink.showError("Server is down",false);

      return false;
    }
  }

  public void run()
  {
    if (!standalone)
    {
      // Sign if we get error (problem with sending to the server)
      boolean flag = true;

      // Temporary object
      Object tmpObj = null;

      DataInputStream encIn = null;

      DataOutputStream encOut = null;

      try
      {
        dIn = new DataInputStream(mySocket.getInputStream());

        byte[] message = Convert.objectToByteArray(messages);

        if (Security.encryptMessages) // Encrypt messages
        {
          CipherStreamClient csc = new CipherStreamClient(mySocket.getInputStream(),
                                            mySocket.getOutputStream(),
                                            new DHKeyExClient(2048,"BlowfishKey"),
                                            new EncryptOFB(64),
                                            new DecryptOFB(64));

          encIn = new DataInputStream(csc.getInputStream());

          encOut = new DataOutputStream(csc.getOutputStream());

          encOut.writeInt(message.length);

          encOut.write(message,0,message.length);
        }
        else if (!Security.signMessages)
        {
          dOut.writeInt(message.length);

          dOut.write(message,0,message.length);
        }
      }
      catch(IOException e)
      {
        ClientInterlink.showError("Error creating or writing to InputStream ["+ e +"]",true);

        flag = false;
      }
      catch(Exception e)
      {
        ClientInterlink.showError("Unknown error ["+ e +"]",true);

        flag = false;
      }

      // Get the objects from the server
      while(flag)
      {
        ClientInterlink.show(10,"waiting for object...");

        // Get a string until it finish
        try
        {
          int size = 0;

          if (Security.encryptMessages)
          {
            size = encIn.readInt();

            byte[] message = new byte[size];

            encIn.readFully(message);

            tmpObj = Convert.byteArrayToObject(message);
          }
          else
          {
            size = dIn.readInt();

            byte[] message = new byte[size];

            dIn.readFully(message);

            tmpObj = Convert.byteArrayToObject(message);
           }
        }
        catch(EOFException e)
        {
          break;
        }
        catch(Exception e)
        {
           ClientInterlink.showError("Error reading object ["+ e +"] ",true);

           break;
        }

        // Call handler
        if (ClientInterlink.handleObject(this,tmpObj,key,father))
          break; // exit loop
      }

      if (mySocket != null)
      {
        try
        {
          mySocket.close();

          mySocket = null;
        }
        catch(IOException e)
        {
          ClientInterlink.showError("Error closing socket ["+ e +"]",true);
        }
      }

    }
    else
    {
      server.setRequest(messages);
    }
  }

  public boolean getHasError()
  {
    return hasError;
  }

  public void setHasError(boolean flag)
  {
    hasError = flag;
  }
}
