/*
 * Holds one request or reply message. Its parts are the identifying fields (source, type,
 * community, IP, name), an error result, a table of column descriptors with rows of string values,
 * a list of start-index key specifiers with their index descriptions, and trap settings. The
 * constructor decides which collections exist: startIndices only when keys are requested or
 * EventAction.isSnmpEvent(type) is true, and columns, rows and remainingIndexDescriptions only in
 * that SNMP case, so the table and index methods need such an object. Static factories build trap
 * requests and single-row trap responses, and the string-returning equals reports the first field
 * that differs.
 */
package BriraDor;

import CommonGUI.EventAction;
import CommonGUI.MibIndexType;

import java.io.Serializable;
import java.util.Vector;

public class BriraDor implements Serializable {	
	protected String community = null;
	protected String IP = null;
	protected String name = null;
	protected int type = 0;
	protected String source = null;
	protected boolean writeFileFlag = false;
	/**
	 * Cache filled by getStartOID the first time source parses to a non-empty OID; null until
	 * then.
	 */
	protected OidString  oidSource = null;
	/**
	 * errorIndex, errorStatus and errorMessage are written together by setResults and read back
	 * through the getErr methods.
	 */
	protected int errorIndex = 0;
	protected int errorStatus = 0;
	protected String errorMessage = "";
	
	protected int numberOfSequels; 
	/**
	 * Key count given to the constructor; compared in equals, but nothing checks it against
	 * startIndices.size().
	 */
	protected int numberOfIndices;
	/**
	 * DframeDataSpecifier entries, each accepted only after addStartIndex checks
	 * DframeDataSpecifier.validType.
	 */
	protected Vector startIndices;
	/**
	 * Boxed Integer values added by addIndexDescription and unboxed by getIndexDescription.
	 */
	protected Vector remainingIndexDescriptions;	
	protected Vector columns;
	/**
	 * DframeRow entries; for set requests addSetCol keeps row 0 aligned with columns, one value
	 * per column.
	 */
	protected Vector rows;
	protected String fileName;
	protected Vector parameters;
	protected boolean isFirstReply = false;
	protected boolean isLastReply = false;
	/**
	 * Defaults to ALL_ROWS in the SNMP case; otherwise stays 0 until set.
	 */
	protected int numberOfRequestedRows;
	
	protected OidString enterprise = null;
	/**
	 * Unlike the table collections, the trap vectors are allocated for every instance, so trap
	 * accessors work whatever the type.
	 */
	protected Vector trapNumbers = new Vector();
	protected Vector trapSources = new Vector();
	/**
	 * Left at 0 unless setTrapFormat stores one of the three format constants below.
	 */
	protected int trapFormat;
	
	protected long dframeId;
	public static final int DFRAME_MSG_TRAP_FORMAT = 1;
	public static final int TEXT_TRAP_FORMAT = 2;
	public static final int BOTH_TRAP_FORMATS = 3;	
	public static final int ALL_ROWS = Integer.MAX_VALUE;
	/**
	 * Wildcard row value: DframeRow.equals treats it in the receiving row as matching anything.
	 */
	public static final String DO_NOT_CARE = "don't care";



	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void removeParameter(int parameterNumber) {
		// Vector.removeElementAt shifts later parameters down one place and throws
		// ArrayIndexOutOfBoundsException for an index outside the vector.
		parameters.removeElementAt(parameterNumber);
	}

	public long getDframeId() {
		return dframeId;
	}

	public void setDframeId(long dframeId) {
		this.dframeId = dframeId;
	}

	public String getTrapSource(int i) {
		return (String) trapSources.elementAt(i);
	}

	public int getIndexDescription(int i) throws ArrayIndexOutOfBoundsException {
		return ((Integer) remainingIndexDescriptions.elementAt(i)).intValue();
	}

	public String getErrMessage() {
			return errorMessage;
	}

	public void addRow(DframeRow row) {
		rows.addElement(row);
	}

	public void setNumberOfSequels(int numberOfSequels) {
		this.numberOfSequels = numberOfSequels;
	}

	/**
	 * Equal exactly when the diagnostic form returns null; it passes lastReplyCheck false, so a
	 * differing isLastReply flag does not make two messages unequal.
	 */
	public boolean equals(BriraDor dm) {
		String msg;
		msg = equals(dm, "this", "that", false);
		if(msg != null)
			return false;
		else
			return true;
	}



	// Gets a message explaining the inequality

	public String equals(BriraDor dm, String thisString, String thatString, boolean lastReplyCheck) {
		// Stays null when every check passes, which is how callers recognise equality.
		String diag = null;
		String diag1;
		int j;
		int int1, int2;

		// Checks run in a fixed order and return at the first mismatch; two messages differing in
		// both type and rows report only the type difference.
		if(type != dm.type) {
			diag = "Type inequality -  " + thisString + ": " + type + ", " + thatString + ": " + dm.type;
			return diag;
		}

		// Uses the receiver's source, so a null source here throws NullPointerException instead of
		// producing a message.
		if(!source.equals(dm.source)) {
			diag = "Source inequality -  " + thisString + ": " + source + ", " + thatString + ": " + dm.source;
			return diag;
		}

		if(errorStatus != dm.errorStatus) {
			diag = "Error status inequality -  " + thisString + ": " + errorStatus + ", " + thatString + ": " + dm.errorStatus;
			return diag;
		}

		if(errorIndex != dm.errorIndex) {
			diag = "Error index inequality -  " + thisString + ": " + errorIndex + ", " + thatString + ": " + dm.errorIndex;
			return diag;
		}

		if(!errorMessage.equals(dm.errorMessage)) {
			diag = "Error message inequality -  " + thisString + ": " + errorMessage + ", " + thatString + ": " + dm.errorMessage;
			return diag;
		}

		if(numberOfSequels != dm.numberOfSequels) {
			diag = "Number of sequels inequality -  " + thisString + ": " + numberOfSequels + ", " + thatString + ": " + dm.numberOfSequels;
			return diag;
		}

		if(isFirstReply != dm.isFirstReply) {
			diag = "First reply indication inequality - " + thisString + ": " + isFirstReply + ", " + thatString + ": " + dm.isFirstReply;
			return diag;
		}

		// The last-reply flag only counts when the caller asks for it.
		if(lastReplyCheck)
			if(isLastReply != dm.isLastReply) {
				diag = "Last reply indication inequality - " + thisString + ": " + isLastReply + ", " + thatString + ": " + dm.isLastReply;
				return diag;
			}

		if(numberOfIndices != dm.numberOfIndices) {
			diag = "Number of indices inequality -  " + thisString + ": " + numberOfIndices + ", " + thatString + ": " + dm.numberOfIndices;
			return diag;
		}

		// Sizes are compared before elements so that the loop below can index both vectors at the
		// same position.
		if(startIndices.size() != dm.startIndices.size()) {
			diag = "Number of start indices inequality -  " + thisString + ": " + startIndices.size() + ", " + thatString + ": " + dm.startIndices.size();
			return diag;
		}

		for(j = 0; j < startIndices.size(); j++) {
			// The specifier's own equals returns a message or null; a non-null message is prefixed
			// with the position of the differing key.
			diag1 = ((DframeDataSpecifier) startIndices.elementAt(j)).equals((DframeDataSpecifier) dm.startIndices.elementAt(j), thisString, thatString);
			if(diag1 != null) {
				diag = "Start index " + j + " inequality -  " + diag1;
				return diag;
			}
		}

		if(remainingIndexDescriptions.size() != dm.remainingIndexDescriptions.size()) {
			diag = "Number of index descriptions inequality -  " + thisString + ": " + remainingIndexDescriptions.size() + ", " + thatString + ": " + dm.remainingIndexDescriptions.size();
			return diag;
		}

		for(j = 0; j < remainingIndexDescriptions.size(); j++) {
			int1 =  ((Integer) remainingIndexDescriptions.elementAt(j)).intValue();
			int2 =  ((Integer) dm.remainingIndexDescriptions.elementAt(j)).intValue();
			if(int1 != int2) {
				diag = "Index description " + j + " inequality -  " + thisString + ": " + int1 + ", " + thatString + ": " + int2;
				return diag;
			}
		}

		if(columns.size() != dm.columns.size()) {
			diag = "Number of columns inequality -  " + thisString + ": " + columns.size() + ", " + thatString + ": " + dm.columns.size();
			return diag;
		}

		for(j = 0; j < columns.size(); j++) {

			diag1 = ((DframeColumn) columns.elementAt(j)).equals((DframeColumn) dm.columns.elementAt(j), thisString, thatString);
			if(diag1 != null) {
				diag = "Column " + j + " inequality -  " + diag1;
				return diag;
			}
		}

			// Rows are compared through DframeRow.equals, so "don't care" values in this object's
			// rows match any value in the other.
			if(rows.size() != dm.rows.size()) {
				diag = "Number of rows inequality -  " + thisString + ": " + rows.size() + ", " + thatString + ": " + dm.rows.size();
				return diag;
			}

			for(j = 0; j < rows.size(); j++) {
				diag1 = ((DframeRow) rows.elementAt(j)).equals((DframeRow) dm.rows.elementAt(j),thisString, thatString);
				if(diag1 != null) {
					diag = "Row " + j + " inequality -  " + diag1;
					return diag;
				}
			}


		return diag;
	}

		public boolean isFirstReply() {
			return isFirstReply;
		}

		public void setIsLastReply(boolean isLastReply) {
			this.isLastReply = isLastReply;
		}

		public String getIP() {
			return IP;
		}

		public void setIP(String ip) {
			IP = ip;
		}


		public int getErrStatus() {
			return errorStatus;
		}

		public int numberOfColumns() {
			return columns.size();
		}

		public String getCommunity() {
			return community;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public DframeDataSpecifier getStartIndex(int i) throws ArrayIndexOutOfBoundsException {
			return (DframeDataSpecifier) startIndices.elementAt(i);
		}

		public int numberOfStartIndices() {
			return startIndices.size();
		}

		public Vector getStartIndices() {
		return startIndices;
	}


		public int numberOfTrapSources() {
			return trapSources.size();
		}



	// Conveneince routine: adds a key that specifies no specific length
	public void addKeyValue(MibIndexType Index) throws BriraDorException {
		// A length of 0 is passed when no specific key length is wanted.
		addKeyValue(Index, 0);
	}

	// Adds a key as a data specifier object
	public void addKeyValue(MibIndexType Index, int length) throws BriraDorException {
		// Builds the specifier from the index's type and value; addStartIndex then rejects an
		// invalid type with BriraDorException code 4 before anything is stored.
		DframeDataSpecifier key = new DframeDataSpecifier(Index.type, Index.value, length);
		addStartIndex(key);
	}

		public boolean getWriteFileFlag() {
			return writeFileFlag;
		}

		public void setWriteFileFlag(boolean flag) {
			writeFileFlag = flag;
		}


		public void addParameter(Object parameter) {
			parameters.addElement(parameter);
		}

		public int numberOfSequels() {
			return numberOfSequels;
		}

		public void setIsFirstReply(boolean isFirstReply) {
			this.isFirstReply = isFirstReply;
		}

		public void addTrapSource(String source) {
			trapSources.addElement(source);
		}

		public int numberOfTrapNumbers() {
			return trapNumbers.size();
		}


	public void addTrapNumber(int i) {
		trapNumbers.addElement(new Integer(i));
	}


		public DframeRow getRow(int i) throws ArrayIndexOutOfBoundsException {
			return (DframeRow) rows.elementAt(i);
		}

		public int numberOfIndexDescriptions() {
			return remainingIndexDescriptions.size();
		}

	public Vector getIndexDescriptions() {
		return remainingIndexDescriptions;
	}

	public int getNumberOfIndices() {
		return numberOfIndices;
	}

	public String getEnterprise() {
		if(enterprise == null)
			return null;
		else
			return enterprise.toString();
	}



	public void addIndexDescription(int i) {
		remainingIndexDescriptions.addElement(new Integer(i));
	}


	public DframeColumn getColumn(int i) throws ArrayIndexOutOfBoundsException {
		return (DframeColumn) columns.elementAt(i);
	}


	/**
	 * Builds a response from the client with no keys whose single row holds, in order, enterprise,
	 * trap number, source and reception time; addRow needs rows allocated, which depends on the
	 * type given to the constructor.
	 */
	public static BriraDor createTrapResponse(String client, String enterprise, String trapNumber,
	String source, String trapReceptionTime) throws BriraDorException {
		BriraDor result;
		DframeRow row;
		result = new BriraDor(0, 6, client, 0);
		row = new DframeRow();
		row.addValue(enterprise);
		row.addValue(trapNumber);
		row.addValue(source);
		row.addValue(trapReceptionTime);
		result.addRow(row);
		return result;
	}


	/**
	 * Same as above, but the single row holds the six values counter, severity, date, time, source
	 * and text.
	 */
	public static BriraDor createTrapResponse(String client, String trapCounter, String trapSeverity, String trapReceptionDate, String trapReceptionTime, String trapSource, String trapText)
	throws BriraDorException {
		BriraDor result;
		DframeRow row;
		result = new BriraDor(0, 6, client, 0);
		row = new DframeRow();
		row.addValue(trapCounter);
		row.addValue(trapSeverity);
		row.addValue(trapReceptionDate);
		row.addValue(trapReceptionTime);
		row.addValue(trapSource);
		row.addValue(trapText);
		result.addRow(row);
		return result;
	}

	public void addSetCol(int type, String objectId, String value) throws BriraDorException {
		// Defaults to length 0, then to fullOID true via the next overload.
		addSetCol(type, objectId, value, 0);
	}

	public void addSetCol(int type, String objectId,String value, int length) throws BriraDorException {
		addSetCol(type, objectId,value, length, true);
	}

	// Here, fullOID should be set to true whenever there is no SNMP interpretation
	// assoicated with the object identifier
	public void addSetCol(int type, String objectId,String value, int length, boolean fullOID) throws BriraDorException {
		// Appends the column and puts the value in row 0, creating that row on the first call.
		// Example: addSetCol(t, "1.3", "a") then addSetCol(t, "1.4", "b") gives columns [1.3, 1.4]
		// and row 0 [a, b].
		DframeColumn d = new DframeColumn(new OidString(objectId), type, length);
		if(fullOID)
			d.setFullOID();
		columns.addElement(d);
		if(rows.size() == 0) {
			DframeRow row = new DframeRow();
			rows.addElement(row);
		}
		((DframeRow)rows.elementAt(0)).addValue(value);
	}


	public void setEnterprise(String enterprise) throws BriraDorException {
		this.enterprise = new OidString(enterprise);
	}


	public static String getDontCareValue() {
		return DO_NOT_CARE;
	}


	public void setNumberOfRequestedRows(int n) {
		numberOfRequestedRows = n;
	}

	public int getNumberOfRequestedRows() {
		return numberOfRequestedRows;
	}
	/**
	 * Returns the start-index values in key order, or null when there are no start indices at all
	 * or the vector is empty.
	 */
	public Vector getKeysValues() {
		Vector keys = getStartIndices();
		int j;
		Vector answer;
		if(keys == null || keys.size() < 1)
			return null;
		else {
			answer = new Vector();
			for(j = 0; j < keys.size(); j++)
				answer.addElement(((DframeDataSpecifier) keys.elementAt(j)).getValue());
		}


		return answer;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static BriraDor createTrapRequest(OidString enterprise, int trapFormat) throws BriraDorException {
		// Stores the enterprise OID text as the source; setTrapFormat throws if trapFormat is not
		// one of the three format constants.
		BriraDor result = new BriraDor(0, 34, enterprise.toString(), 0);
		result.setTrapFormat(trapFormat);
		return result;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public String getSource() {
		return source;
	}



	public BriraDor(long dframeId, int type, String source, int numberOfKeys) throws BriraDorException {
		this.dframeId = dframeId;
		this.source = source;
		// Without keys and without an SNMP type, startIndices stays null, so addStartIndex and
		// addKeyValue would throw NullPointerException.
		if(numberOfKeys > 0 || EventAction.isSnmpEvent(type)) {
			startIndices = new Vector();
		}
		if(EventAction.isSnmpEvent(type)) {
			isFirstReply = false;
			isLastReply = false;
			numberOfRequestedRows = ALL_ROWS;
			columns = new Vector();
			rows = new Vector();
			remainingIndexDescriptions = new Vector();
		}
		// parameters and fileName are set for every type, so getParameters and getFileName return
		// non-null right after construction.
		parameters = new Vector();
		fileName = "";

		this.type = type;
		numberOfIndices = numberOfKeys;
		numberOfSequels = 0;
	}

	public boolean isLastReply() {
		return isLastReply;
	}

	public int getTrapNumber(int i) {
		return ((Integer) (trapNumbers.elementAt(i))).intValue();
	}

		public void setResults(int errorStatus, int errorIndex, String errorMessage) {
			this.errorMessage = errorMessage;
			this.errorIndex = errorIndex;
			this.errorStatus = errorStatus;
		}


		public void addColumn(DframeColumn column) {
			columns.addElement(column); 
		}

		public void addGetCol(String objectId) throws BriraDorException {
			addGetCol(objectId, true);
		}

		public void addGetCol(String objectId,boolean fullOID) throws BriraDorException {
			// Unlike addSetCol, a get column has no type, length or value and adds nothing to
			// rows.
			DframeColumn d = new DframeColumn(new OidString(objectId));
			if(fullOID)
				d.setFullOID();
			columns.addElement(d); 
		}


	public void setTrapFormat(int trapFormat) throws BriraDorException {
		int trapFormats[] = {DFRAME_MSG_TRAP_FORMAT, TEXT_TRAP_FORMAT, BOTH_TRAP_FORMATS};
		int i;
		// Linear scan over the allowed constants; a match stores the value and returns, so falling
		// out of the loop means the format is invalid.
		for(i = 0; i < trapFormats.length; i++)
			if(trapFormats[i] == trapFormat) {
				this.trapFormat = trapFormat;
				return;
			}
		throw new BriraDorException("BriraDor.setTrapFormat: Trap format not found");
	}

	public int getTrapFormat() {
		return trapFormat;
	}

	// Allows direct addition of a data specifier
	public void addStartIndex(DframeDataSpecifier dataSpec) throws BriraDorException {
		if(!DframeDataSpecifier.validType(dataSpec.getType()))
			throw new BriraDorException(4);
		startIndices.addElement(dataSpec);
	}

		public int getErrIndex() {
			return errorIndex;
		}


	// Converts the string indicating the source to an object identifier

		public OidString getStartOID() throws BriraDorException {
			// Parses lazily and caches the result, so later calls return the same OidString
			// without reparsing.
			if(oidSource == null) {
				try {
					oidSource = new OidString(source);
					// Zero subids, as for a null source, counts as malformed and raises code 2.
					if(oidSource.numberOfSubids() == 0)
						throw new BriraDorException(2);
				}
				catch(BriraDorException de) {
					// Any validation failure, including the specific message from oidValidate, is
					// replaced by a plain code-2 exception.
					throw new BriraDorException(2);
				}
			}
			return oidSource;
		}

		public Vector getParameters() {
			return parameters;
		}

		public int numberOfRows() {
			return rows.size();
		}

		public String getFileName() {
			return fileName;
		}

	}
