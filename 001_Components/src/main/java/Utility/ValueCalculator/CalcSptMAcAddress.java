package Utility.ValueCalculator;

import java.io.Serializable;

/*!
Class CalcSptMAcAddress is to calculate the value of a SPT MAC address component.
A SPT MAC address is combined of a 4-digit hexdecimal string and
a MAC address likes 02:94:53:59:0E:00
*/

public class CalcSptMAcAddress extends ValueCalculator implements Serializable {

	/*
	The end index of network in the input text
	*/
	private final int NETWORK_END_INDEX = 4;
	
	/*
	The start index of MAC address in the input text
	*/
	private final int MAC_ADDRESS_START_INDEX = 5;
	
	/*
	The end index of MAC address in the input text
	*/
	private final int MAC_ADDRESS_END_INDEX = 24;
	
	/*
	The CalcHexString object to calculate the network text
	*/
	private CalcHexString chs;
	/*
	The CalcMacAddress object to calculate the MAC address of the input text
	*/
	private CalcMacAddress cma;



	/*!
	Constructor
	/ Constructor with no parameters.
    / Default components: need a 4-digit hexdecimal string, a space, and a MAC address likes 02:94:53:59:0E:00.
	*/
	public CalcSptMAcAddress(){
		chs = new CalcHexString("");
		cma = new CalcMacAddress();
		
		isMandatory = 16;
		emptyValues.addElement("");
	}//end of public CalcSptMAcAddress()
		
	/*!
	Calculate the value of a SPT MAC address.
	@param label -- the string to be calculated;
	@param size -- the max size of the output;
	@return the value string;
	@throws IllegalValueException -- if the label is not a valid SPT MAC address.
	*/
	public Object calcValue(String label, int size) throws IllegalValueException {
		// 1. check a special requirment--it is also a function call requirement
		if(label == null)
			throw new IllegalValueException(ErrorMessage.keywords[1]);
			
		// 2. check fixed rules
		if(label.length() > size)
			throw new IllegalValueException(ErrorMessage.keywords[3]);
	
		// 22 characters means a 4-character network, a space and a 17-character MAC address. The
		// checks below repeat this rule part by part.
		if(label.length() != 22)
			throw new IllegalValueException(ErrorMessage.keywords[0]);

		// 3. check company rules
		int spaceIndex = label.indexOf(' ');
		if (spaceIndex == -1)
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		String outputStr = "";
		String network = label.substring(0, spaceIndex);
		if (network.length() != 4)
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		String macAddress = label.substring(spaceIndex + 1);
		if (macAddress.length() != 17)
			throw new IllegalValueException(ErrorMessage.keywords[0]);

		// the network part
		try {
			//The network text is a 4-digit hex string.
			outputStr = outputStr + chs.calcValue(
					network, 4);
			// the MAC address part
			//The MAC address text is a MAC address string.
			outputStr = outputStr + cma.calcValue(
					macAddress, 17);
		} catch (IllegalValueException e){
			throw new IllegalValueException(e.getMessage());
		}
		return outputStr;
				
	}//end of public Object calcValue(String label, int size) throws IllegalValueException;
	
	
	/*!
	Fix the not 100% correct text a little bit;
	@param componentValue - the original text;
	@return the corrected text;
	@throws IllegalValueException -- if the text cannot be brought to a correct SPT MAC address.
	*/
	public String finalFix(String componentValue) throws IllegalValueException {
		try {
			
			
			int spaceIndex = componentValue.indexOf(' ');
			int i = componentValue.indexOf(' ');
			// pad the network part with leading zeros up to the separating space
			while(i < NETWORK_END_INDEX) {
				componentValue = "0" + componentValue;
				i = i + 1;
			}

			// The network is taken as four characters, as calcValue expects. The fixed
			// indexes assume the padding above has run.
			String network = componentValue.substring(0, NETWORK_END_INDEX);
			String macAddress = componentValue.substring(MAC_ADDRESS_START_INDEX);
			
			// The network part comes first in the result, followed by a space
			return chs.finalFix(network) + " " + cma.finalFix(macAddress);
		} catch(Exception e) {
			throw new IllegalValueException("The format is 'xxxx xx:xx:xx:xx:xx:xx'. x is hexadecimal.");
		}
	}//end of public String finalFix(String componentValue) throws IllegalValueException 

	/*!
	Calculate the next text for the text in the GUI. 
	A text in the GUI is a component on array of components in the GUI
	@param preStr: The previous text of the component.
	In the constructor of GuiComponent, preStr is equal to the default value given by the FieldStructure.
	In other place, it is the original text.
	@param inputStr: the added letters of the component. For example, if a character 'f' is added on the right hand side of the original "abcd", the inputStr is "abcdf".
	@return: The whole text of the new text of the component.
	*/
	public String calcAutoText(String preStr, String inputStr) {
		if (inputStr.equals(""))
			return "";

		int nextCaretPosition;
		nextCaretPosition = getPosition();

		// If a character was removed
		// and the space seperating the network and the MAC address is removed, add a space.
		if(inputStr.length() < preStr.length()) {
			// When a deletion removes the separating space, it is put back at the caret, so the
			// two parts stay apart.
			if(nextCaretPosition < preStr.length() &&
			   preStr.substring(nextCaretPosition).startsWith(" ") && !preStr.endsWith(" "))
				inputStr = inputStr.substring(0, nextCaretPosition) + " " + inputStr.substring(nextCaretPosition);
		}// end of if(inputStr.length() < preStr.length())
		
		// If a space is pressed keep the caret in its original position
		if(inputStr.startsWith(" ") && nextCaretPosition > 0) 
			nextCaretPosition--;
			
		// The final result
		String correctInputStr = "";
		
		// The network and hw part
		String network = "";
		String macAddress = "";
		//The previous input text
		String preNetwork = "";
		String preMacAddress = "";

		//If the input is part of the network part
		if(inputStr.length() <= NETWORK_END_INDEX) {
				chs.setPosition(nextCaretPosition);
				correctInputStr = chs.calcAutoText(preStr, inputStr);				
				nextCaretPosition = chs.getPosition();
				// If a character is pressed append a space
				if(inputStr.length() >= preStr.length() && correctInputStr.length() == NETWORK_END_INDEX) { 
					correctInputStr = correctInputStr + " ";
					nextCaretPosition++;
				}
		} else {
			int spaceIndex;
			// Is there a space between the two parts?
			if((spaceIndex = inputStr.indexOf(' ')) == -1) {
				// For user to correct the network part
				setPosition(nextCaretPosition);
				return preStr;
			}
			
			// The user entered too much text in the network part
			if(spaceIndex > NETWORK_END_INDEX) {
				// Extra network characters are dropped and the space is moved to index 4. Whatever
				// followed the original space is kept as the MAC address.
				inputStr = inputStr.substring(0, NETWORK_END_INDEX) + " " + inputStr.substring((spaceIndex + 1));
			 	spaceIndex = NETWORK_END_INDEX;
			} 
			network = inputStr.substring(0, spaceIndex);

			//If the cursor is in the network part
			if(nextCaretPosition < NETWORK_END_INDEX) {
				if(preStr.length() < spaceIndex)
					preNetwork = "";
				else
					preNetwork = preStr.substring(0, spaceIndex);
					
				// Cursor is in the network part: correct it
				chs.setPosition(nextCaretPosition);	
				correctInputStr = correctInputStr + chs.calcAutoText(preNetwork, network);
				nextCaretPosition = chs.getPosition();
			} else
				// Cursor is not inside: take the network part as is
				correctInputStr = network;

			// Append a space
			correctInputStr = correctInputStr + " ";

			// The MAC address part of the input
			macAddress = inputStr.substring((spaceIndex + 1));

			// Is the cursor in the MAC address part
			if(nextCaretPosition >= MAC_ADDRESS_START_INDEX) {
				if(preStr.length() > MAC_ADDRESS_START_INDEX)
					preMacAddress = preStr.substring(MAC_ADDRESS_START_INDEX);
				else
					preMacAddress = "";
					
				// The caret is passed to the MAC calculator relative to its own text and shifted
				// back afterwards.
				cma.setPosition(nextCaretPosition - MAC_ADDRESS_START_INDEX);
				correctInputStr = correctInputStr + cma.calcAutoText(preMacAddress, macAddress);
				nextCaretPosition = cma.getPosition() + MAC_ADDRESS_START_INDEX;
			} else
				// Cursor is not inside append to end
				correctInputStr = correctInputStr + macAddress;
		}

		setPosition(nextCaretPosition);

		return correctInputStr;

	}//end of public String calcAutoText(String preStr, String inputStr) 
		
		
	
	public String calcLabel(Object value, int size) throws IllegalValueException {
		// 1.
		if(value == null) throw new IllegalValueException(ErrorMessage.keywords[11]);
		// 2. 
		if(!(value instanceof String))
			throw new IllegalValueException(ErrorMessage.keywords[15]);
		String valueStr = value.toString();
		// 3.
		if(valueStr.length() != 8)
			throw new IllegalValueException(ErrorMessage.keywords[11]);
			
		String label = "";
			
		// The network part
		String network = valueStr.substring(0, 2);
		String macAddress = valueStr.substring(2, 8);
		try {
			label = label + chs.calcLabel(network, 5);
			label = label + " ";
			label = label + cma.calcLabel(macAddress, 17);
		} catch (IllegalValueException e){
			throw new IllegalValueException(e.getMessage());
		}
		return label;
	}

   
}//end of public class CalcSptMAcAddress extends ValueCalculator implements Serializable
