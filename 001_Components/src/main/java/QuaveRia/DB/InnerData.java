/*
 * Accumulates samples of one variable into a single long, folding the readings within each period
 * (an hour when hours is true, otherwise a day) by the innerSum mode: 0 sum, 1 average, 2 max, 3
 * min, 4 max diff. updateValue is called once per sample in time order. When the day or hour
 * changes, the period just ended is added to value and a new period starts with the incoming
 * sample. finish must follow the last sample to add the open period and, unless sumDate is set,
 * turn the total into a per-day average.
 */
package QuaveRia.DB;

/** information structure for current deviceID and its current state (inner sum)  */
class InnerData {
    /**
     * Figure of the open period after the latest update, as returned by getPrevValue.
     */
    long prevHourValue=0;
    long value=0;
    /**
     * Running figure of the open period: the total for average, the extreme for max, min and max
     * diff.
     */
    long value4LastHour=0;
    int lastHour=-1;
    int lastDay=-1;

    /**
     * Counts day changes seen by updateValue, including the first sample, since lastDay starts at
     * -1; finish divides by it.
     */
    int numberOfDays=0;
    /**
     * Samples in the open period; 0 means no period is open, so no flush happens.
     */
    int numberOfprevHourValues=0;
    boolean firstTime=true;

    int innerSum;
    boolean hours;
    
    public long getPrevValue(int curDay, int curHour) {
        // Steps back one hour, wrapping 0 to 23, so the check asks whether the hour just before
        // curHour is the one last recorded; e.g. curHour 0 tests lastHour 23.
        curHour = (curHour>0?curHour-1:23);

        //check is the previous hour is part of this day
        if (curDay!=lastDay && !hours || curHour!=lastHour && hours) 
            return 0; //not take dependency of several days

        return this.prevHourValue;
    }

   
    public long getPrevValue(){
        return this.prevHourValue;
    }

    
    public InnerData(int innerSum,boolean hours) {
        this.innerSum=innerSum;
        this.hours=hours;
    }

    /**
     * The prevHourValue argument is used only by max diff, and it is treated as 0 unless the
     * caller's previous day and hour adjoin this object's lastDay and lastHour.
     */
    public void updateValue(int curDay,int curHour,long newVal,
                                    long prevHourValue,int prevLastDay,int prevLastHour){
        boolean inner=true;
        //check is the previous hour is part of this day
        if ((prevLastDay+1==lastDay && curHour==0) ||
             (prevLastDay==lastDay && prevLastHour+1==lastHour))
            ;//all is good till now
        else
            prevHourValue=0;

        // A new day always closes the open period in either mode and also resets the hour marker.
        if (curDay!=lastDay)
        {
            numberOfDays++;
            lastDay=curDay;
            lastHour=curHour;
            inner=false;
        }
        else if ((curHour!=lastHour && hours)){
            inner=false;
            lastHour=curHour;
        }

        // Same period: newVal is folded into the running figure, except in sum mode, which adds it
        // to value directly.
        if (inner){
            switch (innerSum){
                case 0: //sum
                    value+=newVal;
                    break;
                case 1: //avarage
                    value4LastHour+=newVal;
                    numberOfprevHourValues++;
                    break;
                case 2: //max
                case 4: //max diff
                    value4LastHour=Math.max(value4LastHour,newVal);
                    break;
                case 3: //min
                    value4LastHour=Math.min(value4LastHour,newVal);
                    break;

                default:
                    System.err.println("ST.DB.DataManager error in InnerMax Param");
                    break;
            }
        }
        else{
            // Period boundary: the finished period's figure is added to value, then a new period
            // is opened and seeded with newVal.
            switch (innerSum){
              case 3: //min
              case 2: //max
                if (numberOfprevHourValues>0) //advanced the hour
                    value+=value4LastHour;
                numberOfprevHourValues=1;
                value4LastHour=newVal;
                break;
              // Samples 4 and 6 in one hour leave value4LastHour at 10 with a count of 2, so the
              // boundary adds 10/2 = 5; the division is integer, so 5 and 6 also add 5.
              case 1: //average
                if (numberOfprevHourValues>0) //advanced the hour
                    value+=value4LastHour/numberOfprevHourValues;
                numberOfprevHourValues=1;
                value4LastHour=newVal;
                break;
              // Adds the rise of this period's max over the previous period's figure; e.g. 120
              // after 100 adds 20.
              case 4: //max diff
                if (!firstTime) //advanced the hour
                    value+=value4LastHour-prevHourValue;
                value4LastHour=newVal;
                numberOfprevHourValues=1;
                break;
              default:
                value+=newVal;
            }
        }
        firstTime=false;
        this.prevHourValue=value4LastHour;
    }

    /**
     * Closes the open period in the same way as a boundary in updateValue, then clears the period
     * counters; sum mode never sets a count, so its total is already in value.
     */
    public void finish(boolean sumDate,long prevHourValue){
        if (numberOfprevHourValues>0){ //finish the hour
            switch (innerSum){
              case 3: //min
              case 2: //max
                value+=value4LastHour;
                break;
              case 1: //average
                value+=value4LastHour/numberOfprevHourValues;
                break;
              case 4: //max diff
                 if (!firstTime) //advanced the hour
                     value+=value4LastHour-prevHourValue;
                 else
                     value=value4LastHour;
                 break;
              default:
            }
        }
        numberOfprevHourValues=0;
        value4LastHour=0;
        prevHourValue=0;

        // With sumDate false, the total becomes a per-day average by integer division, e.g. 90
        // over 3 days gives 30; a single day is left as is.
        if (!sumDate && numberOfDays>1)
            value=(value/numberOfDays);

    }

}
