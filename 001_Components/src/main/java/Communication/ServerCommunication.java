package Communication;

import Security.Security;

import ServerInterlink.ServerInterlink;

import Utility.CallBack;
import Utility.Convert;
import Utility.Logger;

import is.logi.crypto.io.CipherStreamServer;
import is.logi.crypto.modes.DecryptOFB;
import is.logi.crypto.modes.EncryptOFB;
import is.logi.crypto.protocols.DHKeyExServer;
import is.logi.crypto.protocols.ProtocolException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.net.Socket;
import java.util.Vector;

// This class is the server site to the server communication.
// It talk to the new server created or to a client that runs locally

public class ServerCommunication implements CallBack
{
  // This is the socket to the client
  private Socket mySocket = null;

  // The stream from the client
  private DataInputStream dIn = null;

  // The stream to the client
  private DataOutputStream dOut = null;

  // The stream from the client
  private DataInputStream encIn = null;

  // The stream to the client
  private DataOutputStream encOut = null;

  private CipherStreamServer css = null;

  private boolean standalone = false;

  // Holds the messages
  private Vector messages = null;

  // Holds the client
  private ClientCommunication client;

  // The classes a request from the network may hold: its messages and the values they carry
  private static final ObjectInputFilter REQUEST_CLASSES = ObjectInputFilter.Config.createFilter("BriraDor.*;java.lang.*;java.util.*;!*");

  // This function is called from ServerInterlink for get the current request
  // If it is over network it read the request from the Stream
  public Vector process()
  {
    if (standalone)
    {
      // No need to deserialize we run local
      return messages;
    }
    else
    {
      Vector v = null;
      
      byte[] obj = null;

      try
      {
        int size = 0;
        
        if (Security.encryptMessages)
        {
          size = encIn.readInt();

          obj = new byte[size];

          encIn.readFully(obj); 
 
          v = (Vector)Convert.byteArrayToObject(obj, REQUEST_CLASSES);
        }
        else
        {
          size = dIn.readInt();
          
          obj = new byte[size];
          
          dIn.readFully(obj); 
                    
          v = (Vector)Convert.byteArrayToObject(obj, REQUEST_CLASSES);
        }
        
        return v;
      }
      catch(NotSerializableException e)
      {
        Logger.dump("readObject error object not serializable ["+ e +"]");

        return null;
      }
      catch(Exception e)
      {
        return null;
      }
    } // if (standalone)
  }

  // This is the contructor for local applet
  public ServerCommunication(ClientCommunication client)
  {
    this.client = client;

    standalone = true;
  }

  // this is the constructor for networking applet with the server
  public ServerCommunication(Socket socket)
  {
    mySocket = socket;

    try
    {
      dOut = new DataOutputStream(mySocket.getOutputStream());

      dIn = new DataInputStream(mySocket.getInputStream());
      
      if (Security.encryptMessages)
      {
        css = new CipherStreamServer(mySocket.getInputStream(),
                                     mySocket.getOutputStream(),
                          new DHKeyExServer(2048,"BlowfishKey"), 
                          new EncryptOFB(64),
                          new DecryptOFB(64));

        encIn = new DataInputStream(css.getInputStream());
          
        encOut = new DataOutputStream(css.getOutputStream());
      }
    }
    catch(IOException e)
    {
      Logger.dump("Error opening output stream or input stream ["+ e +"]");
    }
    catch(ProtocolException e)
    {
      Logger.dump("Error opening encrypted output stream or input stream ["+ e +"]");
    }
  }

  public void setRequest(Vector messages)
  {
    this.messages = messages;

    ServerInterlink.request(this);
  }

  private void printObj(byte[] obj)
  {
    try
    {
      DataOutputStream d = new DataOutputStream(new FileOutputStream("mmmmm"));

      if (obj == null)
        return;

      d.write(obj);
    }
    catch(IOException e)
    {
      Logger.dump("SERVER: ERROR IN printOBJ");
    }
  }

  // This function get called from the server and send the result of the
  // request to the client
  public synchronized boolean callBack(Object info)
  {
    if (standalone)
    {
      // No need to serialize

      // Call the client set result function
      client.setResult(info);

      return true;
    }
    else
    {
      // Serialize the result and send it to the client
      try
      {
  	    if (Security.encryptMessages)
  	    {
          byte[] message = Convert.objectToByteArray(info);
          
          encOut.writeInt(message.length);
          
          encOut.write(message,0,message.length);
        }
        else
        { 
          byte[] message = Convert.objectToByteArray(info);
          
          dOut.writeInt(message.length);
          
          dOut.write(message,0,message.length);
         }

        return true;
      }
      catch(NotSerializableException e)
      {
        Logger.dump("Communication.ServerCommunication.callBack:: Error - not Serializable object ["+ e +"]");
      }
      catch(Exception e)
      {
        return false;
      }
    }

    return false;
  }

  public void finalize()
  {
    if (mySocket != null)
    {
      try
      {
        try
        {
          Thread.sleep(500);
        }
        catch(InterruptedException e) {}

        mySocket.close();

        mySocket = null;
      }
      catch(IOException e)
      {
        Logger.dump("Error closing socket ["+ e +"]");
      }
    }
  }
}
