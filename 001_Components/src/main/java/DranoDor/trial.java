/*
 * Runs a numbered suite of request and reply tests against one device through DranoDorManager,
 * checking every reply against BriraDor objects built in advance. main reads semicolon-separated
 * KEY=value options from its first argument. For each test number it calls buildEncodedMessages,
 * which returns the request messages and fills expectedReply, expectedTrap and trapRequests on the
 * same trial object. In indirect mode the manager calls callBack with reply vectors, which are
 * queued, and then with the string FINISH, which drains the queue through checkResult; tests with
 * trap requests also run a DranoDorTrapManager whose trap replies are checked at once against
 * expectedTrap. finishTest runs once both the FINISH side and the trap side are done: it counts
 * the test in shared static counters and resumes the main thread that waitForContinue suspended
 * for tests that set shouldWait.
 */
package DranoDor;

import CommonGUI.MibIndexType;

import BriraDor.DframeColumn;
import BriraDor.DframeDataSpecifier;
import BriraDor.BriraDorException;
import BriraDor.BriraDorExt;
import BriraDor.BriraDor;
import BriraDor.DframeRow;
import BriraDor.OidString;

import ServerInterlink.ServerInterlink;

import Utility.CallBack;
import Utility.Filer;
import Utility.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * main creates one instance per test number, so the instance fields below describe a single test,
 * while the static fields are shared by every test and by every callback. Callbacks must come from
 * threads other than main, because main can be suspended while a test is still running.
 */
class trial implements CallBack
{
  /**
   * Thread group handed to every DranoDorTrapManager that main creates; main clears it only just
   * before exiting.
   */
  static ThreadGroup tg = new ThreadGroup("");
  
  /**
   * The reply currently being checked. callBack stores each incoming BriraDor here before it calls
   * checkResult, and checkResult compares against this field rather than a parameter, so the store
   * must always come first.
   */
  BriraDor   reply;
  /**
   * Replies this test still expects. checkResult removes each entry it matches, and callBack
   * treats the reply side as complete once this Vector is empty.
   */
  Vector   expectedReply;
  /**
   * Trap replies this test still expects. Matched entries are removed, as with expectedReply, and
   * the trap side counts as done only when the Vector is empty.
   */
  Vector   expectedTrap;
  /**
   * Starts at 1 and is assigned by main only after buildEncodedMessages has returned, so any code
   * inside buildEncodedMessages still sees the initial value.
   */
  private int testNumber = 1;                 // the test number
  private int expectingReplies = 0;
  /**
   * Set by tests 0, 3, 14, 28, 34, 35, 36 and 1000. main then suspends until finishTest resumes
   * it, so the next test is not started until this one has been checked. Every other test lets
   * main start the next one at once, so those tests can overlap.
   */
  private boolean shouldWait = false;
  private boolean   directCall;
  /**
   * Captured when the trial is constructed. main builds every trial, so this is the main thread:
   * waitForContinue suspends it and finishTest resumes it.
   */
  Thread           currentThread = Thread.currentThread();
  /**
   * Community string passed to DranoDorManager. buildEncodedMessages resets it for every test, and
   * only test 9 replaces it.
   */
  private String   community;
  /**
   * Address given to the manager: the DEVICE option for every test except 13, which uses the
   * silent address instead.
   */
  private String   deviceIpAddress;
  private String   wsd = "";
  /**
   * Static because main parses them once and every trial's buildEncodedMessages reads them; every
   * test uses oid as its source.
   */
  private static String   apollo = "";
  private static String   oid = "";
  /** The device of test 13, which must not answer. */
  private static String   silent = "127.0.0.1:1";
  /**
   * Passed to BriraDor.equals in checkResult. The tests that set it are the ones whose expected
   * replies carry explicit last-reply flags.
   */
  private boolean   checkLastReply;
  /**
   * trapReceived and synchTestCompleted stand for the two halves of a test, the trap side and the
   * FINISH side. Whichever half completes second calls finishTest. In indirect mode main presets
   * trapReceived to true for tests without trap requests.
   */
  private boolean   trapReceived;
  private boolean   synchTestCompleted;
  /**
   * Created by main only when trapRequests is non-null; callBack closes it once the last expected
   * trap has matched.
   */
  private DranoDorTrapManager trapManager;
  /**
   * Non-null only for tests 34 to 36. When it is set, callBack routes trap-named replies to
   * expectedTrap, and checkResult stops logging mismatches.
   */
  private Vector   trapRequests;
  /**
   * Instruction printed by main before the test runs; only tests 34 and 35 set it, to ask for a
   * port to be connected.
   */
  private String   msg =  null;

  /**
   * Shared by all trials. callBack adds one for each mismatched reply, so a single test can add
   * more than one.
   */
  static int numberOfFailedTests = 0;
  /**
   * Highest test number to run. main defaults it to 37, and it also sets the length of
   * finishedTests.
   */
  static int maxTest;
  /**
   * Only reset before the direct pass; the loops in main declare their own local currentTest.
   */
  static int currentTest;
  /**
   * Number of tests started in the current pass; finishTest uses it in the failure summary.
   */
  static int numberOfTests = 0;
  /**
   * Compared by lastTest against maxNumberOfTests; it rises once for each test counted as
   * finished.
   */
  static int finishedTestsCounter = 0;
  /**
   * Finished flags indexed by test number, so test 28 can wait for particular earlier tests
   * instead of a count.
   */
  static boolean[] finishedTests;
  /**
   * Reply vectors handed to callBack before FINISH. They are appended under this trial's lock and
   * checked in arrival order when FINISH comes.
   */
  Vector responseQueue = new Vector();

//Command line stuff
  static int maxNumberOfTests = 0;
  
  /**
   * Keywords accepted in the first argument. commandArgs holds, at the same index, how many values
   * must follow each keyword, and the *_COMMAND constants are those indices, so the three must
   * keep the same order. For example, DEBUG sits at index 3, takes 0 values and is selected by
   * DEBUG_COMMAND = 3.
   */
  static final String[] keywords = {"MINTEST","MAXTEST","MODE","DEBUG","DEVICE","OID","SILENT"};
  static final int[] commandArgs = {1,1,1,0,1,1,1};
  static final int MIN_TEST_COMMAND = 0;
  static final int MAX_TEST_COMMAND = MIN_TEST_COMMAND + 1;
  static final int MODE_COMMAND = MAX_TEST_COMMAND + 1;
  static final int DEBUG_COMMAND = MODE_COMMAND + 1;
  static final int DEVICE_COMMAND = DEBUG_COMMAND + 1;
  static final int OID_COMMAND = DEVICE_COMMAND + 1;
  static final int SILENT_COMMAND = OID_COMMAND + 1;
  /**
   * Name put on trap requests and on expected trap replies; callBack uses it to tell a trap reply
   * from an ordinary one.
   */
  static final String TRAP_SCREEN = "TrapScreen";

  /**
   * Called once for each mismatch found in callBack, once when a trap manager cannot be created,
   * and once for a FINISH that arrives as the wrong string.
   */
  synchronized void incFailures() {
    numberOfFailedTests++;
  }

  /**
   * Every message goes both to standard output and to the Logger file that main names at startup.
   */
  public static void log(String s) {
    System.out.println(s);
    Logger.dump(s);
    
  }
  
  /**
   * Waits for a line on standard input before ending the process, so the console output stays
   * readable. Every error exit in main goes through here.
   */
  public static void exit(int retCode) {
    pause();
    System.exit(retCode);
  }
   
  /**
   * Marks this trial's testNumber slot and bumps the shared counter. It is reached through
   * finishTest, directly from test 7, and for tests whose trap manager could not be created.
   */
  synchronized void incFinishedTests() {
    trial.finishedTests[testNumber] = true;
    trial.finishedTestsCounter++;
  }

  /**
   * True once the number of finished tests equals the size of the requested range. main polls it
   * after the indirect loop, and finishTest uses it to decide whether to print the summary.
   */
  static synchronized boolean lastTest() {
    if (finishedTestsCounter != maxNumberOfTests)
       return false;
    else
       return true;
  }


/**
 * Handles three kinds of input. A reply vector whose first element is named TRAP_SCREEN is checked
 * at once against expectedTrap. Any other vector is queued unchecked. A String must be FINISH, and
 * it triggers the check of all queued vectors against expectedReply. The returned value reports
 * whether this particular input matched or was accepted.
 */
public boolean callBack(Object obj) {
  boolean result;
  Object current;  

  // Trap routing applies only while this test still waits for a trap. Once trapReceived is true,
  // or for tests without trap requests, every vector falls through to the queue below.
  if (trapRequests != null && !trapReceived && !(obj instanceof String))
  {
    Vector v = (Vector)obj;
    // Only the first element's name decides the route; a vector that is not a trap continues below
    // and is queued whole, including this element.
    reply = (BriraDor)v.elementAt(0);
    String name = reply.getName();
    if (name != null && name.equals(trial.TRAP_SCREEN))
    {
      // The trap side completes only when this trap matches and no expected trap is left. Test 36
      // expects two traps, so its first match leaves one entry, and this returns false.
      trapReceived = checkResult(expectedTrap,testNumber) && expectedTrap.size() == 0;
      if (trapReceived)
      {
        // Stops listening once all expected traps have arrived. If the FINISH check has already
        // run, this is the second half, and it ends the test.
        trapManager.close();
        if (synchTestCompleted)
        {
          finishTest();
        }
      }
      return trapReceived;
    }
  }
  
  result=false;
  // Replies are only stored here, and nothing is compared until FINISH arrives, so the manager
  // must deliver every reply vector before that string.
  if (!(obj instanceof String)) // new response received 
  {
    // Appends under this trial's lock.
    synchronized(this)
	{
	  responseQueue.addElement(obj);
	}
	return true;
  }

  
  // From here on, obj is a String, and result tracks whether the whole reply check passes.
  result=true;  
  String s=(String)obj;
  // Any String other than FINISH is counted as a failure and the reply check is skipped, but the
  // FINISH side is still marked complete below.
  if (!s.equals("FINISH")) {
    log("(1) trial: Test "+testNumber+" failed; expected FINISH indication");
    incFailures();
    result=false;
  }
  
  
  // perform test check
  if (result) {
    // Takes queued vectors until every expected reply has been matched; vectors still left in the
    // queue after that are never inspected.
    while(expectedReply.size()>0) {
      // Running out of queued replies while expectations remain fails the test. For example, test
      // 4 expects five replies, so a run that queues only four ends here.
      if (responseQueue.size() == 0)
      {
        log("(2) trial: Test "+testNumber+" failed; actual number of replies less than expected");
        incFailures();
        result = false;
        break;
      }
      
      // Takes the oldest queued vector first, so replies are checked in the order they were
      // delivered.
      current = responseQueue.elementAt(0);
      responseQueue.removeElementAt(0);
      Vector v = (Vector) current;
      int i = v.size();

      // One queued vector can hold several replies. Each is placed in the reply field and matched
      // against the remaining expectations, and each mismatch is counted separately.
      while (v.size() > 0)
      {
        reply = (BriraDor)v.elementAt(0);
        v.removeElementAt(0);
        result=checkResult(expectedReply,testNumber);
        if (!result) incFailures();
      } 

      // Only the result for the vector's last element decides whether to stop checking the
      // remaining vectors.
      if (!result)
      {
        break;
      }
    }
  }
  
    
  // Marks the FINISH side as done. If the trap side is already done (in indirect mode, tests
  // without traps start with trapReceived true), this call ends the test.
  synchTestCompleted = true;
  if (trapReceived)
  {
    finishTest();
  }
  
  return result;
}
/************************************************************************************************/
public static BriraDor createBriraDor(int type, String source, int numberOfIndices,int numberOfSequels, Vector columns, 
                                                  Vector startIndices, Vector rows,Vector remainingIndices) throws BriraDorException
{
  // Builds a BriraDor of the given type and source, then copies each non-null Vector into it in
  // this order: columns, start indices, rows, index descriptions. Every object built here is
  // flagged as a first reply, so callers that need a later reply clear that flag afterwards.
  BriraDor d = new BriraDor(0,type,source,numberOfIndices);
  d.setNumberOfSequels(numberOfSequels);
  int i;
  
  if (columns != null)	  					
  {
    for(i = 0; i < columns.size(); i++)
    {
	    d.addColumn((DframeColumn)(columns.elementAt(i)));
	  }
  }
  
  // A failure while adding start indices is only logged, and the message is still returned without
  // them; exceptions from the other adds propagate to the caller.
  if (startIndices != null)					// add start indices
  {
    try
    {
      for(i = 0; i < startIndices.size(); i++)
  	  {
  	    d.addStartIndex((DframeDataSpecifier)(startIndices.elementAt(i)));
  	  }
    }
    catch(BriraDorException e)
    {
	  log(e.toString());
    }
  }
  
  if (rows != null)	 				// add rows
  {
    for(i = 0; i < rows.size(); i++)
    {
	    d.addRow((DframeRow)(rows.elementAt(i)));
	  }
  }
  
  // Each element must be an Integer. Only the eight-argument overload supplies this list; tests 3,
  // 17, 18, 28 and 34 to 36 use it.
  if (remainingIndices != null)	 				// add row index descriptions
  {
    for(i = 0; i < remainingIndices.size(); i++)
    {
	    d.addIndexDescription((Integer)(remainingIndices.elementAt(i)));
	  }
  }

  // Set after all parts are added; the expected replies rely on this default and turn it off with
  // setIsFirstReply(false) where needed.
  d.setIsFirstReply(true);

  return d;
}

  /**
   * Suspends the thread captured at construction. That thread stays stopped until finishTest calls
   * resume on the same thread.
   */
  void waitForContinue() {
    currentThread.suspend();
  }

//////////////////////////////////////////////////////////////////////////////////////////////////////
public static BriraDor createBriraDor(int type, String source, int numberOfIndices,int numberOfSequels, Vector columns, 
                                                  Vector startIndices, Vector rows) throws BriraDorException
{
  // The shorter overloads pass null or 0 for the parts they omit, and the full version skips every
  // null Vector, so omitted parts are simply not added.
  return createBriraDor(type, source,numberOfIndices,numberOfSequels,columns,startIndices,rows,null);
}
//////////////////////////////////////////////////////////////////////////////////////////////////////
public static BriraDor createBriraDor(int type, String source, int numberOfIndices,int numberOfSequels, Vector columns, 
                                                  Vector startIndices) throws BriraDorException
{
  return createBriraDor(type, source, numberOfIndices,numberOfSequels,columns, startIndices,null) ;
}
//////////////////////////////////////////////////////////////////////////////////////////////////////
public static BriraDor createBriraDor(int type, String source, Vector startIndices, Vector rows) throws BriraDorException
{
  // The form used for most expected replies: no columns, no index count and no sequels, only start
  // indices and rows.
  return createBriraDor(type, source, 0,0,null,startIndices,rows);
}
//////////////////////////////////////////////////////////////////////////////////////////////////////
public static BriraDor createBriraDor(int type, String source, Vector startIndices) throws BriraDorException
{
  return createBriraDor(type, source, 0,0,null,startIndices,null) ;
}



/**
 * Parses the options, then runs the chosen range in indirect mode (replies through callBack)
 * and/or direct mode (an immediate response fed in by main), each pass creating fresh trials.
 */
public static void main(String[] arg) {
  trial t=null;
  Vector v;
  DranoDorManager mng=null;

//command line stuff
  int minTest = 0;
  // Default upper bound. Case 1000 is reached only when MAXTEST is raised.
  maxTest = 37;

   
  boolean indirect = true;
  boolean direct = true;
  boolean   debugFlag = false;

  int i, j;
  int numberOfParameters = 0;
  StringTokenizer parameterDetails = null;
  StringTokenizer parameters = null;
  String command;

  // Fixes where Filer works and which file log() writes to, before any test output is produced.
  Filer.setPath("c:\\NMS\\Projects\\ConfigMaster\\Nms\\");
  Logger.setFilename("logger.log");

  if (arg.length > 0)
  {
    // Only the first argument is read. It holds settings separated by semicolons, e.g.
    // MINTEST=3;MAXTEST=5;MODE=direct.
    parameters = new StringTokenizer(arg[0],";");
    numberOfParameters = parameters.countTokens();
  }

  for (i = 0; i < numberOfParameters; i ++)
  {
    // Both space and '=' split the setting, so MAXTEST=5 and MAXTEST 5 give the same tokens. The
    // keyword is upper-cased, so case does not matter.
    parameterDetails = new StringTokenizer(parameters.nextToken()," =");

    command = parameterDetails.nextToken().toUpperCase();

    for (j = 0; j < keywords.length; j++)
    {
     if (keywords[j].equals(command)) break;
   }
    // j equal to keywords.length means no keyword matched; an unknown key ends the run.
    if (j == keywords.length)
    {
      log(command + " unknown !!!");
      exit(0);
    }
    // countTokens now counts only the values after the keyword. Any count other than
    // commandArgs[j], too many as well as too few, ends the run; DEBUG=1 is rejected because DEBUG
    // takes no value.
    if (commandArgs[j] != parameterDetails.countTokens())
    {
      log("Not enough arguments for " + command);
      exit(0);
    }

   switch (j)
   {
     case MIN_TEST_COMMAND:
      try
      {
        minTest = Integer.parseInt(parameterDetails.nextToken());
      }
      catch (NumberFormatException e)
      {
        log("MinTest must be an integer !!!");
        exit(0);
      }
      break;
     case MAX_TEST_COMMAND:
      try
      {
        maxTest = Integer.parseInt(parameterDetails.nextToken());
      }
     catch (NumberFormatException e)
     {
       log("MaxTest must be an integer !!!");
       exit(0);
     }
     break;
     case MODE_COMMAND:
     {
       // Index 0 runs only the indirect pass, 1 only the direct pass, 2 both; both passes are
       // already enabled by default above.
       String[] modes = {"INDIRECT","DIRECT","BOTH"};

       // Reuses j. The keyword loop reassigns j for the next setting, so this does not disturb the
       // parsing.
       String mode = parameterDetails.nextToken().toUpperCase();
       for (j = 0; j < modes.length; j++)
       {
         if (modes[j].equals(mode)) break;
       }
       if (j == modes.length)
       {
        log(command + " unknown !!!");
        exit(0);
       }
       indirect = (j == 0 || j ==2);
       direct = (j == 1 || j ==2);
     }
     break;
    case DEBUG_COMMAND:
      debugFlag = true;
      break;
    case DEVICE_COMMAND:
      apollo = parameterDetails.nextToken();
      break;
    case OID_COMMAND:
      oid = parameterDetails.nextToken();
      break;
    case SILENT_COMMAND:
      silent = parameterDetails.nextToken();
      break;
    }
  }

  // Equal bounds are accepted and run a single test.
  if (maxTest < minTest)
  {
    log("Max test greater or equal than Min test !!!");
    exit(0);
  }

 Vector encodedMsg;

 // Thread group for the ServerInterlink side; cleared again just before exit.
 ServerInterlink.serverGroup = new ThreadGroup("Server");

 // Indexed directly by test number, so the slots below minTest stay false and unused.
 finishedTests= new boolean[maxTest + 1];
 for (i = 0; i < finishedTests.length; i++)
 {
   finishedTests[i] = false;
 }

 // For example, MINTEST=3 and MAXTEST=5 give 3, and the wait below ends after three tests have
 // been counted finished.
 maxNumberOfTests = maxTest - minTest + 1;

 int trapPort = -1;
 
 if (indirect)
 {
   for (int currentTest = minTest; currentTest <= maxTest; currentTest++)
   {
     // A fresh trial per test keeps each test's expectations apart, since earlier tests may still
     // be receiving callbacks.
     t=new trial();                              // create test object
     t.directCall = false;
     // Runs before testNumber is assigned on the next line.
     encodedMsg=t.buildEncodedMessages(currentTest);     // generate messages
     t.testNumber = currentTest;
     trial.numberOfTests++;
  	 System.out.println("Indirect activation - test " + currentTest);
     if (t.msg != null)
     {
       System.out.println(t.msg);
     }

    // Only tests 34 to 36 set trapRequests. If the trap manager cannot be created, the test is
    // counted as both failed and finished, so the final wait can still end.
    if (t.trapRequests != null)
     {
       try
       {
        t.trapManager = new DranoDorTrapManager(t,t.trapRequests,false,trapPort,tg);
         if (t.trapManager != null)
         {
           t.trapManager.start();
         }
       }
       catch (FileNotFoundException e)
       {
         log("Could not create trap manager");
         log("(3) trial: Test "+currentTest+" failed");
         t.incFailures();
		 t.incFinishedTests();
         continue;
       }
       catch (IOException e)
       {
        log("Could not create trap manager - " + e.toString());
        log("(4) trial: Test "+currentTest+" failed");
         t.incFailures();
		 t.incFinishedTests();
         continue;
       }
     }
     else
     {
       // There is no trap side to wait for, so FINISH alone completes the test.
       t.trapReceived = true;
     }
	
     // The trial is passed in as the callback, so replies and FINISH arrive through callBack.
     mng = new DranoDorManager(encodedMsg,t,t.deviceIpAddress,t.community,1000,100000,           // length of timeout interval in mille seconds
             3,"",debugFlag);                                            // number of retries
     // For tests that set shouldWait, the main thread stops here until finishTest resumes it; the
     // other tests let the loop move straight on.
     if (t.shouldWait)
     {
       t.waitForContinue();
     }
  }

  // Polls every 100 ms until every test in the range has been counted finished; a test that never
  // finishes keeps main in this loop.
  while(!trial.lastTest())                             // wait until last test finished
  {
    try
    {
      Thread.sleep(100);
    }
    catch (InterruptedException e){}
  }

 }  
 
 // Resets the failure and test counts for the direct pass; finishedTestsCounter and finishedTests
 // keep the values from the indirect pass.
 trial.numberOfFailedTests = 0;  
 trial.currentTest = 0;
 trial.numberOfTests = 0;

 if (direct)
 {
  for (int currentTest = minTest; currentTest <= maxTest; currentTest++)
  {
     t=new trial();                              // create test object
     // In this pass no callback is given to the manager, and main drives callBack itself.
     t.directCall = true;
     encodedMsg=t.buildEncodedMessages(currentTest);     // generate messages
     t.testNumber = currentTest;
     trial.numberOfTests++;
       System.out.println("Direct activation - test " + currentTest);
   if (t.msg != null)
   {
     System.out.println(t.msg);
   }
     mng = new DranoDorManager(encodedMsg, t.deviceIpAddress, t.community, 1000, 3, "",debugFlag);
     // Collects the whole answer in one call, then replays the indirect sequence: the reply vector
     // is queued first, then FINISH checks it.
     v = mng.getImmediateResponse();
     t.callBack(v);
     // For tests without trap requests, trapReceived is never preset in this pass, so callBack
     // does not reach finishTest; main prints its own progress line instead.
     t.callBack("FINISH");
	 System.out.println("Finished test " + currentTest);
  }
  System.out.println("Finished all direct tests");
 }
 System.out.println("Finished all tests");
 // Waits for Enter; exit() below waits once more before the process ends.
 pause();
 
 tg = null;
 t=null;
 encodedMsg=null;
 v=null;
 mng=null;
 parameters = null;
 ServerInterlink.serverGroup = null;
 finishedTests = null;
 Runtime.getRuntime().gc();
 exit(0);
}

//////////////////////////////////////////////////////////////////////////////////////////////////////
public Vector buildEncodedMessages(int messageNum) {
  // Add more tests here

  shouldWait = false;
  // Resets every per-test field, fills messages with the requests for test messageNum and fills
  // expectedReply and expectedTrap with what should come back, then returns messages. A number
  // without a case returns an empty Vector and leaves the expectations empty.
  trapReceived = false;
  synchTestCompleted = false;

  MibIndexType Index = null;
  int type = 0;
  String source = null;
  int numberOfIndices = 0;
  int numberOfSequels = 0;
  BriraDor currentReply = null;
  expectedReply = new Vector();
  expectedTrap = new Vector();
  Vector columns = new Vector();
  Vector rows = new Vector();
  Vector messages = new Vector();
  BriraDor d=null;
  DframeDataSpecifier key = null;
  Vector startIndices = new Vector();
  trapRequests = null;
  DframeRow row = null;
  community = "public";
  // Every test targets the DEVICE address unless its case overrides it.
  deviceIpAddress = apollo;
  checkLastReply = false;
  trapManager = null;
  msg = null;
  String myIpAddress = null;
  String myIpAddressPlusOne = null;
  
  String togglePort = "3";
  
  try
  {
    // getLocalHost().toString() has the form name/address; keeping the last '/'-separated token
    // leaves only the dotted address.
    myIpAddress = InetAddress.getLocalHost().toString();
    StringTokenizer tokens = new StringTokenizer(myIpAddress,"/");
    int tokensNumber = tokens.countTokens();
    for (int i = 0; i < tokensNumber; i++)
    {
      myIpAddress = tokens.nextToken();
    }
    
    long myIpAddressValue = 0;
    long maxIpAddressValue = 0;

    tokens = new StringTokenizer(myIpAddress,".");
    for (int i = 0; i < 4; i++)
    {
      maxIpAddressValue = maxIpAddressValue * 255 + 1;
      myIpAddressValue = myIpAddressValue * 255 + Integer.parseInt(tokens.nextToken());
    }

    if (myIpAddressValue <= maxIpAddressValue)
    {
      System.out.println("can not run test on your machine");
      System.out.println("Your local host's IP address must be greater than 1.1.1.1");
      exit(0);
    } 

    // Adds one and converts back to four base-255 digits, so an address ending in .7 gives the
    // same address ending in .8, while one ending in .254 carries into the third octet and ends in
    // .0.
    myIpAddressValue++;
    String[] ipAddressSubIds = new String[4];
    for (int i = 1; i <= ipAddressSubIds.length; i++)
    {          
      ipAddressSubIds[ipAddressSubIds.length - i] = "" + myIpAddressValue % 255;
      myIpAddressValue = myIpAddressValue / 255;
    }
        
    myIpAddressPlusOne = "";
    for (int i = 0; i < 4; i++)
    {
      myIpAddressPlusOne = myIpAddressPlusOne + ipAddressSubIds[i] + (i < 3 ? "." : "");
    }
  }
  catch (UnknownHostException e) 
  {
  }

    // Each case builds its request messages first, then its expected replies. A BriraDorException
    // is only logged, so the test still runs with whatever was added before the failure.
    switch(messageNum) {
      // One type-8 message with three columns and one row; a single type-10 reply with an empty
      // row is expected.
      case 0:
        type=8;
        source=oid;
        numberOfIndices=0;
        
        try {
          row = new DframeRow();

          DframeColumn col = new DframeColumn(new OidString("4"), 2);
          columns.addElement(col);
          row.addValue("");
          
          col = new DframeColumn(new OidString("6"), 2);
          columns.addElement(col);
          row.addValue("4-th floor");
          
          col = new DframeColumn(new OidString("5"), 2);
          columns.addElement(col);
          row.addValue("Apollo-MNG");
          
          rows.addElement(row);
          
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          rows.addElement(new DframeRow());
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
		// Makes main wait for this test to be checked before it starts the next one.
		shouldWait = true;
        break;
        
      case 1:
        // A single type-3 request on column 4 with no indices; one type-6 reply with one row is
        // expected.
        type=3;
        source=oid;
        numberOfIndices=0;
        
        try {
          columns.addElement(new DframeColumn(new OidString("4")));
          
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          row = new DframeRow();
          row.addValue("");
          rows.addElement(row);
          startIndices = new Vector();
          d = createBriraDor(6,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 2:
        type=3;
        source=oid;
        // A one-index request that starts at key 1 for columns 2 and 3. The expected type-6 reply
        // reuses the same startIndices and holds one row with one value per column.
        numberOfIndices=1;
        String keyValue = "1";

        try {
          columns.addElement(new DframeColumn(new OidString("2")));
          columns.addElement(new DframeColumn(new OidString("3")));

          
          key = new DframeDataSpecifier(1,keyValue);
          startIndices = new Vector();
          startIndices.addElement(key);
          
        }
        catch(BriraDorException de) {
          // On failure the key is dropped, but startIndices may already be in use for the request
          // below.
          key=null;
            log(de.toString());
        }
        
        try {
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          row = new DframeRow();
          row.addValue("Fast Ethernet Interface");
          row.addValue("62");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;
        
      case 3:
        type=8;
        source=oid;
        numberOfIndices=2;

        startIndices = new Vector();

        try {  
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);
          row = new DframeRow();          
          row.addValue("1");
          rows.addElement(row);
          numberOfSequels = 0;
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows);
          messages.addElement(d);

          startIndices = new Vector();
          columns = new Vector();
          rows = new Vector();

          key = new DframeDataSpecifier(7,"1.1.1.1");
          startIndices.addElement(key);
          
          col = new DframeColumn(new OidString("2"),2);
          columns.addElement(col);
          col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);
          
          row = new DframeRow();
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          numberOfSequels = 1;
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          // The sequel is built with the short overload, so it carries only the shared start key
          // and its own row.
          d=createBriraDor(type,source,startIndices, rows);
          messages.addElement(d);

          startIndices = new Vector();
          columns = new Vector();
          rows = new Vector();          

          key = new DframeDataSpecifier(7,myIpAddress);
          startIndices.addElement(key);
          
          col = new DframeColumn(new OidString("2"),2);
          columns.addElement(col);
          col = new DframeColumn(new OidString("3"),1);
          columns.addElement(col);
          col = new DframeColumn(new OidString("4"),1);
          columns.addElement(col);
          col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);
          
          row = new DframeRow();
          row.addValue("public");
          row.addValue("3");
          row.addValue("1");
          row.addValue("1");
          rows.addElement(row);

          numberOfSequels = 0;
          indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));

          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }
        
        // One type-10 reply is expected per message. Each echoes its message's start key and,
        // where the message wrote column 2, only the first row value.
        try
        {
          rows = new Vector();
          rows.addElement(new DframeRow());
          startIndices = new Vector();

          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);

          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"1.1.1.1");  
          startIndices.addElement(key);
          
          rows = new Vector();
          row = new DframeRow();
          row.addValue("Dana");
          
          rows.addElement(row);
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);


          rows = new Vector();
          row = new DframeRow();
          row.addValue("Eitan");
          
          rows.addElement(row);
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);

          startIndices = new Vector();
          key = new DframeDataSpecifier(7,myIpAddress);  
          startIndices.addElement(key);
          
          rows = new Vector();
          row = new DframeRow();
          row.addValue("public");
          rows.addElement(row);
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;
        break;
      case 4:
        type=3;
        source=oid;
        // Walks the whole two-index table from null keys. Columns 1 and 2 take their values from
        // index positions 0 and 1, so each expected row holds both keys and then column 5.
        numberOfIndices=2;
        startIndices = new Vector();
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,null);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        // Five replies are expected, one per row. Only the first keeps the first-reply flag and
        // only the fifth carries the last-reply flag, and checkLastReply makes both flags part of
        // the comparison.
        try
        {
          startIndices = new Vector();
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("another");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue(myIpAddress);
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;
      case 5:
        type=3;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          DframeColumn col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("another");
          row.addValue("1");
          rows.addElement(row);
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
                                             
          rows = new Vector();
          row = new DframeRow();
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;
      case 6:
        type=3;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"1.1.1.1");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          DframeColumn col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"1.1.1.1");
          startIndices.addElement(key);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
                                             
          rows = new Vector();
          row = new DframeRow();
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;
       case 7:
        // Sends nothing and counts itself finished while it is being built, so the total can still
        // reach maxNumberOfTests. Slot 7 is set directly because testNumber has not yet been
        // assigned at this point.
        finishedTests[7] = true;
        incFinishedTests();
        break;
      case 8:
        // Writes 2 into column 5 of the entry keyed by this machine's own address and community
        // public.
        type=8;
        source=oid;
        numberOfIndices=2;

        startIndices = new Vector();

        try {  
          key = new DframeDataSpecifier(7,myIpAddress);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"public");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);
          row = new DframeRow();          
          row.addValue("2");
          rows.addElement(row);
          numberOfSequels = 0;
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }
        
        try
        {
          startIndices = new Vector();

          key = new DframeDataSpecifier(7,myIpAddress);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"public");  
          startIndices.addElement(key);
          
          rows = new Vector();
          rows.addElement(new DframeRow());
          d = createBriraDor(10,source,startIndices,rows);
          // The expected type-10 reply carries error status 3 with the exact message shown and a
          // full-OID column, and it is not a first reply.
          d.setResults(3,0,"Deleting or diminishing access rights of own entry not allowed");
          DframeColumn col = new DframeColumn(new OidString(oid));
          col.setFullOID();
          d.setIsFirstReply(false);
          d.addColumn(col);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;


      
      case 9:
        type=3;
        source=oid;
        // Differs from test 1 only in its community string; the expected reply is a status-5
        // time-out with a full-OID column.
        community = "stam";
        numberOfIndices=0;
        
        try {
          columns.addElement(new DframeColumn(new OidString("4")));
          
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          d = createBriraDor(6,source,startIndices);
          d.setResults(5,0,"Request timed out");
          DframeColumn col=new DframeColumn(new OidString(oid));
          col.setFullOID();
          d.addColumn(col);
          d.setIsFirstReply(false);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;


        case 10:
        type=3;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"2.1.1.1");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          DframeColumn col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"2.1.1.1");
          startIndices.addElement(key);

          rows = new Vector();
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 11:
        type = 3;
        source = oid;
        numberOfIndices=0;
        
        try {

          // The same column request as test 1, but built directly with addGetCol on the source OID
          // instead of through createBriraDor.
          d = new BriraDor(0,type,source,0);
          d.addGetCol(source);          
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          row = new DframeRow();
          row.addValue("");
          rows.addElement(row);
          startIndices = new Vector();
          d = createBriraDor(6,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;        


        
        case 12:
          type = 3;
          // Seven single-column requests, each paired with a one-row expected reply from replies
          // at the same index. The third expectation uses BriraDor.getDontCareValue() instead of a
          // fixed string.
          String[] sources = {oid,oid,oid,oid,oid,oid,oid};
          String[] replies = {"Apollo Pro",wsd,BriraDor.getDontCareValue(),wsd,"Apollo-MNG","4-th floor","3"};
          
          numberOfIndices=0;
          
          try {

            startIndices = new Vector();
            for (int i = 0; i < sources.length; i++)
            {
              d = new BriraDor(0,type,sources[i],0);
              d.addGetCol(sources[i]);
              messages.addElement(d);
              rows = new Vector();
              row = new DframeRow();
              row.addValue(replies[i]);
              rows.addElement(row);
              d = createBriraDor(6,sources[i],startIndices,rows);
              expectedReply.addElement(d);
            }
          }
          catch(BriraDorException de) {
              log(de.toString());
          }
  
          break;


        case 13:
        type = 3;
        source = oid;
        numberOfIndices=0;
        // Sends to the SILENT address. The expected reply is the same status-5 time-out result as
        // test 9.
        deviceIpAddress = silent;
        
        try {

          d = new BriraDor(0,type,source,0);
          d.addGetCol(source);          
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          d = createBriraDor(6,source,startIndices);
          d.setResults(5,0,"Request timed out");
          DframeColumn col=new DframeColumn(new OidString(source));
          col.setFullOID();
          d.addColumn(col);
          d.setIsFirstReply(false);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 14:
        type = 8;
        source = oid;
        numberOfIndices=0;
          
        try {
          d = new BriraDor(0,type,source,numberOfIndices);
          // Two addSetCol calls go into one message.
          d.addSetCol(2, oid, "");
          d.addSetCol(2, oid, "4-th floor");
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }
  
        try
        {
          // One type-10 reply with an empty row is expected, and shouldWait holds back the next
          // test until it is checked.
          type = 10;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          currentReply.addRow(new DframeRow());
          currentReply.setIsFirstReply(true);
          expectedReply.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;
        break;

        case 15:
        type = 3;
        source = oid;
        numberOfIndices=0;
          
        try {
          d = new BriraDor(0,type,source,numberOfIndices);
          d.addGetCol(oid);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }
  
        try
        {
          // The request is built with addGetCol; one type-6 reply with a single row is expected.
          type = 6;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          row = new DframeRow();
          row.addValue("");
          currentReply.addRow(row);
          currentReply.setIsFirstReply(true);
          expectedReply.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 16:
        type = 3;
        source = oid;
        numberOfIndices=1;
          
        try {
          d = new BriraDor(0,type,source,numberOfIndices);
          d.addGetCol(oid);
          d.addGetCol(oid);
          // The same MibIndexType object is added as the key value to both the request and the
          // expected reply.
          Index = new MibIndexType("1",1);
          d.addKeyValue(Index);          
          messages.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 6;
          numberOfIndices = 0;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          row = new DframeRow();
          row.addValue("Fast Ethernet Interface");
          row.addValue("62");
          currentReply.addRow(row);
          currentReply.addKeyValue(Index);
          currentReply.setIsFirstReply(true);
          expectedReply.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 17:
        type=8;
        source=oid;
        startIndices = new Vector();
        numberOfIndices=1;
          
        try {  
          columns.addElement(new DframeColumn(new OidString("1"),1));
          columns.addElement(new DframeColumn(new OidString("6")));

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          row = new DframeRow();
          row.addValue("1");
          row.addValue("1");
          rows.addElement(row);
          
          // Type 8 with index description 0 over columns 1 and 6.
          d=createBriraDor(type,source,numberOfIndices,0,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 10;
          numberOfIndices = 0;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          // The expected type-10 reply has no rows; it carries status 5 with the shown message
          // about column 1's type.
          currentReply.setResults(5,0,"Could not process Dframe message 0, Type of column 1 is invalid");
          expectedReply.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 18:
        type=8;
        source=oid;
        startIndices = new Vector();
        numberOfIndices=1;
          
        try {  
          columns.addElement(new DframeColumn(new OidString("1"),1));
          columns.addElement(new DframeColumn(new OidString("6"),1));

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          row = new DframeRow();
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          
          d=createBriraDor(type,source,numberOfIndices,0,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 10;
          numberOfIndices = 0;
          row = new DframeRow();
          row.addValue("Dana");
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          currentReply.addRow(row);
          // The expected reply echoes the rejected row value and carries status 5, error index -1
          // and the shown message.
          currentReply.setResults(5,-1,"Could not append index 1 to oid; Dana is not a number");
          expectedReply.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 19:
        // The same walk as test 4, sent as a type-16 request; the five expected replies are the
        // same as test 4's.
        type = 16;
        source = oid;
        numberOfIndices=2;
        startIndices = new Vector();
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,null);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("another");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue(myIpAddress);
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

         case 20:
        type = 16;
        source = oid;
        numberOfIndices=2;
        startIndices = new Vector();
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

           rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("another");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue(myIpAddress);
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

         case 21:
        type = 16;
        source = oid;
        numberOfIndices=2;
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Eitan");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue(myIpAddress);
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        case 22:
        type = 16;
        source = oid;
        numberOfIndices=2;
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          // Limits the walk to one row, which must arrive flagged as both first and last.
          d.setNumberOfRequestedRows(1);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;


      case 23:
        type = 16;
        source = oid;
        numberOfIndices=2;
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          // Limits the walk to two rows, the same first two that test 21 expects, the second
          // flagged last.
          d.setNumberOfRequestedRows(2);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

        

      case 24:
        type=3;
        source=oid;
        numberOfIndices=2;
        startIndices = new Vector();
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          // Column 5 is added first and index description 2 is added after building, so each
          // expected row holds the value 1 followed by the two keys.
          columns.addElement(new DframeColumn(new OidString("5")));
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          d.addIndexDescription(2);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1");
          row.addValue("0.0.0.0");
          row.addValue("another");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1");
          row.addValue("0.0.0.0");
          row.addValue("public");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 25:
        type=3;
        source=oid;
        // Declares three indices while giving only two start keys.
        numberOfIndices=3;
        
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,null);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          d = createBriraDor(10,source,startIndices,rows);
          // The expected type-10 reply reuses the request's startIndices and the empty rows
          // Vector, and carries status 5 with exactly the message shown.
          d.setResults(5,0,"Could not add device response to reply Keys specification in request incompatible with result from device: DranoDor.DranoDorException: Subid number 6 not present in object id .110.111.116.104.101.114");
          DframeColumn col=new DframeColumn(new OidString(oid));
          col.setFullOID();
          d.addColumn(col);
          d.setIsFirstReply(false);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 26:
        type=3;
        source=oid;
        numberOfIndices=2;
        checkLastReply = true;
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          DframeColumn col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);

          row = new DframeRow();
          row.addValue("another");
          d.addRow(row);
          
          d.addIndexDescription(0);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 27:
        type=3;
        source=oid;
        numberOfIndices=2;
        checkLastReply = true;
        try
        {
          startIndices = new Vector();

          DframeColumn col = new DframeColumn(new OidString("1"),7);
          col.setIndexToTakeFrom(0);
          columns.addElement(col);
          
          col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);

          // Both keys come from the row through index descriptions 0 and 1, and two rows are
          // requested. The expectations match test 23's, with first and last flags set explicitly.
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("another");
          d.addRow(row);
          
          d.addIndexDescription(0);
          d.addIndexDescription(1);
          d.setNumberOfRequestedRows(2);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("0.0.0.0");
          row.addValue("public");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(true);
          d.setIsLastReply(false);
          expectedReply.addElement(d);


          rows = new Vector();
          row = new DframeRow();
          row.addValue("1.1.1.1");
          row.addValue("Dana");
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;

      case 28:
        // Blocks until tests 4 to 6 and 19 to 25 have been counted finished, because this test
        // writes 2 into column 5 of rows those tests expect to hold 1. The slots are set only
        // through incFinishedTests, so those tests must have run in indirect mode earlier in the
        // same run.
        while(!finishedTests[4] || !finishedTests[5] || !finishedTests[6] || !finishedTests[19] || !finishedTests[20]
          || !finishedTests[21] || !finishedTests[22] || !finishedTests[23] || !finishedTests[24] || !finishedTests[25])
        {
          try
          {
            Thread.sleep(100);
          }
          catch (InterruptedException e){}
        }
    
        // Repeats the first three writes of test 3 with the value 2 instead of 1; the entry keyed
        // by this machine's address is not touched.
        type=8;
        source=oid;
        numberOfIndices=2;

        startIndices = new Vector();

        try {  
          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          DframeColumn col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);
          row = new DframeRow();          
          row.addValue("2");
          rows.addElement(row);
          numberOfSequels = 0;
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows);
          messages.addElement(d);

          startIndices = new Vector();
          columns = new Vector();
          rows = new Vector();

          key = new DframeDataSpecifier(7,"1.1.1.1");
          startIndices.addElement(key);
          
          col = new DframeColumn(new OidString("2"),2);
          columns.addElement(col);
          col = new DframeColumn(new OidString("5"),1);
          columns.addElement(col);

          row = new DframeRow();
          row.addValue("Dana");
          row.addValue("2");
          rows.addElement(row);

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          numberOfSequels = 1;
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("Eitan");
          row.addValue("2");
          rows.addElement(row);
          d=createBriraDor(type,source,startIndices, rows);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }
        
        // One type-10 reply per message, echoing the same keys and first row values as in test 3.
        try
        {
          startIndices = new Vector();

          key = new DframeDataSpecifier(7,"0.0.0.0");
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,"another");  
          startIndices.addElement(key);
          
          rows = new Vector();
          rows.addElement(new DframeRow());
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);

          startIndices = new Vector();
          key = new DframeDataSpecifier(7,"1.1.1.1");  
          startIndices.addElement(key);
          
          rows = new Vector();
          row = new DframeRow();
          row.addValue("Dana");
          
          rows.addElement(row);
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);


          rows = new Vector();
          row = new DframeRow();
          row.addValue("Eitan");
          
          rows.addElement(row);
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);
          
        }
        

        
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;
        break;


        case 29:
        type = 16;
        source = oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();
          // Uses the address one above this machine's as the first key; an empty type-6 reply is
          // expected.
          key = new DframeDataSpecifier(7,myIpAddressPlusOne);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(2,null);
          startIndices.addElement(key);
          DframeColumn col = new DframeColumn(new OidString("2"),2);
          col.setIndexToTakeFrom(1);
          columns.addElement(col);
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(7,myIpAddressPlusOne);
          startIndices.addElement(key);

          rows = new Vector();
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;


        case 30:
        type = 3;
        source=oid;
        numberOfIndices=1;
        
        try
        {
          startIndices = new Vector();
          key = new DframeDataSpecifier(1,"1");
          startIndices.addElement(key);

          // Both columns are built from the full oid with setFullOID. The first takes its value
          // from index 0, and one row holding the key and a text value is expected.
          DframeColumn col = new DframeColumn(new OidString(oid),1);
          col.setIndexToTakeFrom(0);
          col.setFullOID();
          columns.addElement(col);
          col = new DframeColumn(new OidString(oid));
          col.setFullOID();
          columns.addElement(col);
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          d.addIndexDescription(0);
          d.setName("");
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          row = new DframeRow();
          row.addValue("1");
          row.addValue("fastEtherTX");
          rows = new Vector();
          rows.addElement(row);
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;




        case 31:
        type = 3;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();

          // No start keys are given; the two full-OID columns take their values from index
          // positions 0 and 1, and an empty type-6 reply is expected.
          DframeColumn col = new DframeColumn(new OidString(oid),2);
          col.setIndexToTakeFrom(0);
          col.setFullOID();
          columns.addElement(col);
          
          col = new DframeColumn(new OidString(oid),1);
          col.setIndexToTakeFrom(1);
          col.setFullOID();
          columns.addElement(col);
          
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);

          d.addIndexDescription(0);
          d.addIndexDescription(1);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          rows = new Vector();
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;



     case 32:
        type = 8;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();

          // The first column uses the three-argument DframeColumn constructor.
          DframeColumn col = new DframeColumn(new OidString(oid),3,6);
          col.setIndexToTakeFrom(0);
          col.setFullOID();
          columns.addElement(col);
          
          col = new DframeColumn(new OidString(oid),1);
          col.setIndexToTakeFrom(1);
          col.setFullOID();
          columns.addElement(col);

          col = new DframeColumn(new OidString(oid),1);
          col.setFullOID();
          columns.addElement(col);
          
          row = new DframeRow();
          row.addValue("");
          row.addValue("1");
          row.addValue("4");

          // The row is added after createBriraDor, together with index descriptions 0 and 1. The
          // expected type-10 reply echoes only the first two row values, the ones tied to those
          // indices.
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          d.addRow(row);

          d.addIndexDescription(0);
          d.addIndexDescription(1);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          rows = new Vector();
          row = new DframeRow();
          row.addValue("");
          row.addValue("1");
          rows.addElement(row);
          
          d = createBriraDor(10,source,startIndices,rows);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;



        
        case 33:
        type = 3;
        source=oid;
        numberOfIndices=2;
        
        try
        {
          startIndices = new Vector();
          // The first start key uses the three-argument DframeDataSpecifier constructor, matching
          // the three-argument column that takes its value from index 0.
          key = new DframeDataSpecifier(3,"",6);
          startIndices.addElement(key);

          key = new DframeDataSpecifier(1,"1");
          startIndices.addElement(key);

          DframeColumn col = new DframeColumn(new OidString(oid),3,6);
          col.setIndexToTakeFrom(0);
          col.setFullOID();
          columns.addElement(col);
          
          col = new DframeColumn(new OidString(oid),1);
          col.setIndexToTakeFrom(1);
          col.setFullOID();
          columns.addElement(col);
          
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          d.addIndexDescription(0);
          d.addIndexDescription(1);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          row = new DframeRow();
          row.addValue("");
          row.addValue("1");
          rows = new Vector();
          rows.addElement(row);
          expectedReply.addElement(createBriraDor(6,source,startIndices,rows));
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;


 
        case 34:
        type = 8;
        source=oid;
        startIndices = new Vector();
        numberOfIndices=1;
          
        // togglePort serves both as a column OID and as the row value.
        msg = "For this test port " + togglePort + " of the device must be connected to a HUB";
        
        try {  
          columns.addElement(new DframeColumn(new OidString(togglePort),1));
          columns.addElement(new DframeColumn(new OidString("7"),1));

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          row = new DframeRow();
          row.addValue(togglePort);
          row.addValue("2");
          rows.addElement(row);
          
          d=createBriraDor(type,source,numberOfIndices,0,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);

          // A trap request named TRAP_SCREEN makes main start a trap manager for this test. The
          // test ends only after both the type-10 reply and the expected trap have matched.
          trapRequests = new Vector();
          d = new BriraDor(0,34,source, 0);
          d.setName(TRAP_SCREEN);
          trapRequests.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 10;
          numberOfIndices = 0;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          row = new DframeRow();
          row.addValue(togglePort);
          currentReply.addRow(row);
          expectedReply.addElement(currentReply);
          
          GregorianCalendar date = new GregorianCalendar();
          // The date string is built from GregorianCalendar fields as day/month/(year - 1900),
          // with Calendar.MONTH counting from 0. The source and address fields of the expected
          // trap come from this test's own settings.
          currentReply = BriraDor.createTrapResponse(source,BriraDor.getDontCareValue(),"2","" + date.get(Calendar.DAY_OF_MONTH) + "/" +
                                date.get(Calendar.MONTH) + "/" + (date.get(Calendar.YEAR) - 1900),BriraDor.getDontCareValue(),
                                deviceIpAddress, "Link " + togglePort + " down" );
          currentReply.setName(TRAP_SCREEN);
          currentReply.setIsFirstReply(false);
          expectedTrap.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;
        break;

        case 35:
        type = 8;
        source=oid;
        startIndices = new Vector();
        numberOfIndices=1;
          
        // The same as test 34 but writing 1, with a different expected trap text.
        msg = "For this test port " + togglePort + " of the device must be connected to a HUB";
        
        try {  
          columns.addElement(new DframeColumn(new OidString(togglePort),1));
          columns.addElement(new DframeColumn(new OidString("7"),1));

          Vector indexDescriptions = new Vector();
          indexDescriptions.addElement(new Integer(0));
          
          row = new DframeRow();
          row.addValue(togglePort);
          row.addValue("1");
          rows.addElement(row);
          
          d=createBriraDor(type,source,numberOfIndices,0,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);

          trapRequests = new Vector();
          d = new BriraDor(0,34,source, 0);
          d.setName(TRAP_SCREEN);
          trapRequests.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 10;
          numberOfIndices = 0;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          row = new DframeRow();
          row.addValue(togglePort);
          currentReply.addRow(row);
          expectedReply.addElement(currentReply);

          GregorianCalendar date = new GregorianCalendar();
          currentReply = BriraDor.createTrapResponse(source,BriraDor.getDontCareValue(),"1","" + date.get(Calendar.DAY_OF_MONTH) + "/" +
                                date.get(Calendar.MONTH) + "/" + (date.get(Calendar.YEAR) - 1900),BriraDor.getDontCareValue(),
                                deviceIpAddress, "Link " + togglePort + "" );
          currentReply.setName(TRAP_SCREEN);
          currentReply.setIsFirstReply(false);
          expectedTrap.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;
        break;

        case 36:
        type = 8;
        source=oid;
        startIndices = new Vector();
        numberOfIndices=0;
          
        try {  
          // Writes one value to column 3, with no indices and an empty index-description list.
          columns.addElement(new DframeColumn(new OidString("3"),2));
          row = new DframeRow();
          row.addValue("A.CFG");
          rows.addElement(row);
          
          Vector indexDescriptions = new Vector();
          
          d=createBriraDor(type,source,numberOfIndices,0,columns, startIndices, rows, indexDescriptions);
          messages.addElement(d);

          trapRequests = new Vector();
          d = new BriraDor(0,34,source, 0);
          d.setName(TRAP_SCREEN);
          trapRequests.addElement(d);
        }
        catch(BriraDorException de) {
          key = null;
            log(de.toString());
        }
  
        try
        {
          type = 10;
          numberOfIndices = 0;
          currentReply = new BriraDor(0,type,source,numberOfIndices);
          row = new DframeRow();
          currentReply.addRow(row);
          expectedReply.addElement(currentReply);

          GregorianCalendar date = new GregorianCalendar();
          String dateString = "" + date.get(Calendar.DAY_OF_MONTH) + "/" +
                                date.get(Calendar.MONTH) + "/" + (date.get(Calendar.YEAR) - 1900);
          currentReply = BriraDor.createTrapResponse(source,BriraDor.getDontCareValue(),"1",dateString,BriraDor.getDontCareValue(),
                                deviceIpAddress, "Configuration Upload has been started" );
          currentReply.setName(TRAP_SCREEN);
          currentReply.setIsFirstReply(false);
          // Two traps are expected. trapReceived becomes true only after both have matched and
          // expectedTrap is empty.
          expectedTrap.addElement(currentReply);

          currentReply = BriraDor.createTrapResponse(source,BriraDor.getDontCareValue(),"2",dateString,BriraDor.getDontCareValue(),
                                deviceIpAddress, "Configuration upload has been aborted" );
          currentReply.setName(TRAP_SCREEN);
          currentReply.setIsFirstReply(false);
          
          expectedTrap.addElement(currentReply);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        shouldWait = true;

        break;


        case 37:
        type=3;
        source=oid;
        numberOfIndices=2;
        startIndices = new Vector();
        try
        {
          startIndices = new Vector();

          // Reads column 5 alone over the two-index table with no start keys; two replies, each
          // holding 1, are expected, the second flagged last.
          columns.addElement(new DframeColumn(new OidString("5")));
          d=createBriraDor(type,source,numberOfIndices,numberOfSequels,columns, startIndices);
          messages.addElement(d);
        }
        catch(BriraDorException de) {
            log(de.toString());
        }

        try
        {
          startIndices = new Vector();
          rows = new Vector();
          row = new DframeRow();
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsLastReply(false);
          expectedReply.addElement(d);

          rows = new Vector();
          row = new DframeRow();
          row.addValue("1");
          rows.addElement(row);
          d = createBriraDor(6,source,startIndices,rows);
          d.setIsFirstReply(false);
          d.setIsLastReply(true);
          expectedReply.addElement(d);
        }
        catch(BriraDorException de)
        {
          log(de.toString());
        }
        break;



        // Outside the default range, so it runs only if MAXTEST reaches 1000; tests 38 to 999 then
        // fall to the default case and send nothing.
        case 1000: 
          type = 8;
          source = oid;
          numberOfIndices = 2;
          
          try {
           d = new BriraDor(0,type,source,numberOfIndices);
            d.addSetCol(2,oid, "Dana");
            d.addSetCol(1,oid, "1");
            Index = new MibIndexType("1.1.1.1",7);
            d.addKeyValue(Index);
            messages.addElement(d);
          }
          catch(BriraDorException de) {
            key = null;
              log(de.toString());
          }
    
          try
          {
            type = 10;
            numberOfIndices = 0;
            currentReply = new BriraDor(0,type,source,numberOfIndices);
            Index = new MibIndexType("0.0.0.0",7);
            currentReply.addKeyValue(Index);
            Index = new MibIndexType("another",2);
            currentReply.addKeyValue(Index);
            expectedReply.addElement(currentReply);

            currentReply = new BriraDor(0,type,source,numberOfIndices);
            Index = new MibIndexType("1.1.1.1",7);
            currentReply.addKeyValue(Index);
            
            expectedReply.addElement(currentReply);

            // Three type-10 replies are expected; the last two share the same MibIndexType object.
            currentReply = new BriraDor(0,type,source,numberOfIndices);
            currentReply.addKeyValue(Index);
            
            expectedReply.addElement(currentReply);

          }
          catch(BriraDorException de)
          {
            log(de.toString());
          }
          shouldWait = true;
          break;


          
      // Any other number leaves messages and the expectations empty, so a FINISH check then has
      // nothing to compare and passes.
      default: break;

  }

 return(messages);
}
/**************************** public static void pause() **********************************/
public static void pause()
{
  // Blocks until a line, or end of input, is read from standard input; read errors are ignored.
  BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
  try
  {
    Inp.readLine();
  }
  catch(IOException e){}
}
/**************************** public void finishTest() **********************************/

public void finishTest() {

  // Called from callBack once the FINISH side and any trap side are both done. It counts the test,
  // prints the summary if this was the last test, and releases main if main is suspended for this
  // test.
  System.out.println("Finished test " + testNumber);
  incFinishedTests();
  if (lastTest())
  {
    if (numberOfFailedTests == 0)
    {
	    System.out.println("All tests successfully completed");
    }
    else
    {
      System.out.println(numberOfFailedTests + " out of " + numberOfTests + " failed");
    }
  }
  
  // Only tests that made main suspend need to resume it; for the others, main is already running.
  if (shouldWait)
  {
    try
    {
      currentThread.resume();
    }
    catch (SecurityException e) {}
  }
}



/********************* public boolean checkResult() ***********************/
  public boolean checkResult(Vector replies, int testNumber) {
    // Starts non-null so that an empty replies list counts as a mismatch: the loop does not run, i
    // stays 0, and a reply nobody expected fails the check.
    String msg = "any non-null value will do";
    String errmsg = null;
    int i;
    BriraDor d;

    for(i=0;i<replies.size();i++)
    {
      d = (BriraDor)replies.elementAt(i);
      // equals returns null on a match and a difference text otherwise. The loop stops at the
      // first expected reply that matches, leaving i on it.
      msg = d.equals(reply,"expected","got",checkLastReply);
      if (msg == null) break;
      // Keeps the received error message whenever an expected reply's error status differs from
      // the one received.
      if (d.getErrStatus() != reply.getErrStatus()) errmsg = reply.getErrMessage();
    }
    if (msg != null) {
      // Mismatches are logged only for tests without trap requests, since both trap and ordinary
      // replies of trap tests pass through here.
      if (trapRequests == null)
      {
        log("trial: Test "+testNumber+" failed");
        // After a full loop i equals replies.size(), so i == 1 means exactly one reply was
        // expected. Its difference text is logged and that expectation is dropped, so later checks
        // do not wait for it. With several candidates, only the received reply is dumped.
        if (i == 1)
        {
          log(msg);
          if (errmsg != null)
          {
            log(errmsg);
          }
          replies.removeElementAt(0);
        }
        else
        {
          log("No matching expected reply found");
          BriraDorExt de = new BriraDorExt(reply);
          log(de.toString());
        }
      }
      return false;
    }
    // Removing the match stops it from matching a second reply; callBack relies on the list
    // emptying to know that the test's replies are complete.
    replies.removeElementAt(i);
    return true;

  }
}
