/*
 * Defines the integer codes that tag each parsed script statement with the kind of work it asks
 * for, and the codes are compared, not indexed. Entry.actionType starts as unknown (0) until a
 * statement kind is chosen. The codes fall into two numbered ranges: 1001 to 1049 and 2001 to
 * 2019. Both ranges have gaps, so code that loops over or indexes by these values would meet
 * holes.
 */
package Parser;

public interface Action {
                /**
                 * Fields in an interface are implicitly public static final, so this constant is
                 * just as fixed as the ones below, even without the modifiers. Zero is the default
                 * that Entry.actionType holds before a statement kind is assigned.
                 */
                int    unknown                  =  0;
    /**
     * First range, 1001 to 1049: 1004 to 1015 and 1018 are not assigned. Some names here also
     * appear in Function with other numbers, for example addValue is 1025 here but 7 there, so a
     * code is only meaningful alongside the set it came from.
     */
    static final int    buildVar                 = 1001;
    static final int    readValue                = 1002;
    static final int    preDef                   = 1003;
    static final int    setSize                  = 1016;
    static final int    addComponent             = 1017;
    static final int    addItem                  = 1019;
    static final int    setEnable                = 1020;
    static final int    setVisible               = 1021;
    static final int    setMulty                 = 1022;
    static final int    getTemplate              = 1023;
    static final int    setLayout                = 1024;
    static final int    addValue                 = 1025;
    static final int    setVisibleSize           = 1026;
    static final int    setDefaultError          = 1027;
    static final int    setParameters            = 1028;
    static final int    load                     = 1029;
    static final int    addKeyValues             = 1030;
    static final int    addValueEntry            = 1031;
    static final int    setValueCalculator       = 1032;
    static final int    setResizable             = 1033;
    static final int    addLine                  = 1034;
    static final int    setDefaultStatus         = 1035;
    static final int    setFont                  = 1036;
    static final int    addStatusArea            = 1037;
    static final int    addToolbar               = 1038;
    static final int    setDeviceName            = 1039;
    static final int    setFrozenItems           = 1040;
    static final int    mergeFiles               = 1041;
    static final int    mapKey                   = 1042;
    static final int    drawString               = 1043;
    static final int    removeComponent          = 1044;
    static final int    addEmptyEntry            = 1045;
    static final int    resetEmptyEntries        = 1046;
    static final int    addValueCalculator       = 1047;
    static final int    setParametersOLD         = 1048;
    static final int    setVisibleColumns        = 1049;
    
    /**
     * Second range, 2001 to 2019: 2003 is not assigned, so external jumps from 2002 to 2004.
     */
    static final int    assignment               = 2001;
    static final int    function                 = 2002;
    static final int    external                 = 2004;
    static final int    openScope                = 2005;
    static final int    closeScope               = 2006;
    static final int    addDframeEvent           = 2007;
    static final int    DoReturn                 = 2008;
    static final int    dframeEdit               = 2009;    
    static final int    dframeInsert             = 2010;
    static final int    condition                = 2011;
    static final int    whileStart               = 2012;
    static final int    whileEnd                 = 2013;
    /**
     * EDIT and INSERT are separate codes from dframeEdit and dframeInsert. A comparison against
     * one never matches the other.
     */
    static final int    EDIT                     = 2014;
    static final int    INSERT                   = 2015;
    static final int    Stop                     = 2016; 
    static final int    closeMergeFile           = 2017; 
    static final int    clearEvent               = 2018;
    static final int    print                    = 2019;
}
