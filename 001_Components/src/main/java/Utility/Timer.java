package Utility;

/**
 * Calls callBack(info) after each delay, times times, or until the call back returns false.
 */
public class Timer extends Thread
{
  private CallBack callBack;
  private int delay;
  private Object info;
  private int times;

  public Timer(CallBack callBack, int delay, Object info, int times)
  {
    this.callBack = callBack;
    this.delay = delay;
    this.info = info;
    this.times = times;
    setDaemon(true);
  }

  public void run()
  {
    try {
      // A times of 0 or less never calls back. Each call waits delay milliseconds first, and an
      // interrupt ends the timer without a call.
      for (int i = 0; i < times; i++) {
        sleep(delay);
        if (!callBack.callBack(info))
          return;
      }
    }
    catch (InterruptedException e) {
    }
  }
}
