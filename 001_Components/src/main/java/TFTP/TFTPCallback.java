/*
 * Prints results to standard error. A Vector is treated as a list of BriraDor results, each
 * printed as its error message when getErrStatus is nonzero, or else as the first value of its
 * first row. A String is printed as is, and other objects are ignored. The method always returns
 * true.
 */
package TFTP;

import BriraDor.BriraDor;

import Utility.CallBack;

import java.util.Vector;

/** <P>This class implements a CallBack object.</P> */

class TFTPCallback implements CallBack
{

/**
 * <p>Prints the messages or errors reported in info.</p>
 */
public boolean callBack(Object info)
{
    if(info != null)
    {
        if(info instanceof Vector)
        {
            Vector v = (Vector)info;
            for(int i=0;i<v.size();i++)
            {
                // Any element that is not a BriraDor throws ClassCastException here.
                BriraDor dm = (BriraDor)v.elementAt(i);
                if(dm.getErrStatus() != 0)
                {
                    System.err.println(dm.getErrMessage());
                }
                else
                {
                    System.err.println(dm.getRow(0).value(0));
                }
            }
            return true;
        }
        if(info instanceof String)
        {
            System.err.println(info);
        }
    }
    return true;
}
}
