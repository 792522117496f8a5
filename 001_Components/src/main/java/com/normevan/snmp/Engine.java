package com.normevan.snmp;

/**
 * The <code>Engine</code> class holds and updates the USM engine state.
 * <p>
 *
 * For more information see RFC3414.
 *
 */
class Engine
{
    private byte[] id;
    private int boots;
    private int time;
    private long lastReceivedTime;

    public Engine(byte[] id)
    {
        // A null id is refused at construction, so getID never returns null.
        if(id == null)
            throw new NullPointerException("id cannot be null for an SNMP engine");
        this.id = id;
        time = 0;
        boots = 0;
    }

    /**
     * Gets the number of times this engine have boot.
     */
    public int getBoots()
    {
        return boots;
    }

    /**
     * Gets an estimate of this engine's current time using the
     * time last found in a message coming from this engine and
     * local wall clock time.
     */
    int getEstimatedTime()
    {
        // A never-updated engine reports time 0 instead of an offset from an unset
        // lastReceivedTime.
        if(boots == 0 && time == 0)
            return 0;
        long wallClockTime = System.currentTimeMillis();
        // Adds whole seconds since the last update; 5.5 s after receiving time 100 gives 105.
        return time + (int) ((wallClockTime - lastReceivedTime) / 1000);
    }

    /**
     * Gets the engine ID.
     */
    public byte[] getID()
    {
        return id;
    }

    /**
     * Sets the current values of this engine.
     * These values are updated if:
     * <ol>
     * <li>the given boots value for this engine is larger than the current value or</li>
     * <li>the given boots engine is equal to the current engine boots and the
     * given time value is larger than the current engine time
     * </ol>
     */
    synchronized void set(int boots, int time)
    {
        // Subtracting instead of comparing directly means an update is accepted when the
        // difference is positive, even across int wraparound.
        if(boots - this.boots > 0 || ( (boots == this.boots) && (time - this.time > 0)))
        {
            this.boots = boots;
            this.time = time;
            // Only updated together with boots and time, so estimates stay tied to the last
            // accepted report.
            lastReceivedTime = System.currentTimeMillis();
        }
    }
}
