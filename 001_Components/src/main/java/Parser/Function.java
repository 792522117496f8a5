/*
 * Numbers the functions a script can call on a component and holds their printable names. Each
 * constant equals its own index in keywords, running without gaps from UNKNOWN = 0 to setColor =
 * 40. EventData.function starts as UNKNOWN. EventData.toString prints keywords[function] when its
 * action is 2, so a code outside 0 to 40 would throw ArrayIndexOutOfBoundsException there.
 */
package Parser;

public interface Function {
        /**
         * UNKNOWN is 0, and keywords[0] is the empty string. An EventData whose function is never
         * set therefore prints no function name.
         */
        public static final int  UNKNOWN = 0;
        /**
         * The numbering here is separate from Action: addValue is 7 here but 1025 in Action, and
         * setParameters is 28 here but 1028 there. Always compare a code against the set it was
         * assigned from.
         */
        public static final int           addEvent = 1;
        public static final int           addCommonParameters = 2;
        public static final int           setCommonParameters = 3;
        public static final int           getCommonParameters = 4;
        public static final int           setStatus = 5;
        public static final int           getStatus = 6;
        public static final int           addValue = 7;
        public static final int           setValue = 8;
        public static final int           insertValue = 9;
        public static final int           removeValue = 10;
        public static final int           getValue = 11;
        public static final int           getIndex = 12;
        public static final int           getName = 13;
        public static final int           setName = 14;
        public static final int           getWaitingState = 15;
        public static final int           setFilter = 16;
        public static final int           getFilter = 17;
        public static final int           getLineByKey = 18;
        public static final int           addValueEntry = 19;
        public static final int           setComponentKeys = 20;
        public static final int           getComponentKeys = 21;
        public static final int           removeComponentKeys = 22;
        public static final int           resetValueEntrys = 23;
        public static final int           undoLastChange = 24;
        public static final int           setValueCalculator = 25;
        public static final int           setIP = 26;
        public static final int           setCommunity = 27;
        public static final int           setParameters = 28;
        public static final int           getParameters = 29;
        public static final int           resetEmptyEntries = 30;
        public static final int           addEmptyEntry = 31;
        /**
         * Codes 32 to 40 follow the same rule as the rest. For example, create = 32 matches
         * keywords[32] = "create".
         */
        public static final int           create = 32;
        public static final int           addValueCalculatorParameter = 33;
        public static final int           getComponentType = 34;
        public static final int           sort = 35;
        public static final int           getMinLine = 36;
        public static final int           getMaxLine = 37;
        public static final int           setDisplayFilter = 38;
        public static final int           getDisplayFilter = 39;
        /**
         * A new function takes code 41, and its name must be appended as keywords[41]. Otherwise
         * the name lookup runs off the end or shows the wrong name.
         */
        public static final int           setColor = 40;
        
        /**
         * Has 41 entries, one for each code 0 to 40 in order. For example, setValue = 8 gives
         * keywords[8] = "setValue". Spellings such as resetValueEntrys are printed exactly as
         * written.
         */
        static final String keywords[] = {  
            "",                   //0
            "addEvent",
            "addCommonParameters",
            "setCommonParameters", //3
            "getCommonParameters",
            "setStatus",
            "getStatus",
            "addValue",
            "setValue", //8
            "insertValue",
            "removeValue",
            "getValue",
            "getIndex",
            "getName",                       //13 
            "setName",
            "getWaitingState",      
            "setFilter",
            "getFilter",
            "getLineByKey",                 //18
            "addValueEntry",
            "setComponentKeys",
            "getComponentKeys",
            "removeComponentKeys",
            "resetValueEntrys",             //23
            "undoLastChange",
            "setValueCalculator",
            "setIP",
            "setCommunity",
            "setParameters",                //28
            "getParameters",
            "resetEmptyEntries",
            "addEmptyEntry",            
            "create",
            "addValueCalculatorParameter", //33
            "getComponentType",            
            "sort",
            "getMinLine",
            "getMaxLine", 
            "setDisplayFilter",          //38
            "getDisplayFilter", 
            "setColor"                    //40
        };
}
