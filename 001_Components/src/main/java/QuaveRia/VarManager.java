/*
 * Loads variable definitions from the file named by RequestManager.varFileName into a static table
 * keyed by id and serves them through getVar.
 */
package QuaveRia;

import Utility.ValueCalculator.SimpleType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class VarManager {

	private static Hashtable varFile = new Hashtable();

	public static Var getVar(String id) {
		boolean res = true;
		// Loading happens on first use, and again on any later call while the table is still
		// empty, e.g. after a failed read.
		if (varFile.size() == 0) res = VarManager.readVarFile();
		if (res) return ((Var)(varFile.get(id)));
		return null;
	}
	private static boolean readVarFile() {
		String tmpS = null;
		Var var = null;
		if (varFile.size() != 0){
			return true;
		}
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(RequestManager.varFileName)));
			String line=null;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("//") || line.equals("")) {
					continue; //if comment line in var file
				}
				// Each line holds id, oid, type keyword and length, separated by commas, spaces or
				// tabs, then optional keyword and length pairs for keys; an unknown keyword maps
				// to type 0 and a // token ends the line.
				StringTokenizer st = new StringTokenizer(line,", \t");
				String id = st.nextToken();
				tmpS = st.nextToken();
				String tmp = st.nextToken();
				int t = 0;
				for (t = 0; t < SimpleType.keywords.length && !SimpleType.keywords[t].equals(tmp.trim()) ;t++);
				if (t >= SimpleType.keywords.length) t = 0;
				int type = t;
				int len =Integer.parseInt(st.nextToken()); 

				var = new Var(id, tmpS, type, len);
				while (st.hasMoreElements()) {
					tmpS = st.nextToken();
					if (tmpS.trim().startsWith("//")) {
						break; //if end at comment
					}
					for (t = 0; t < SimpleType.keywords.length && !SimpleType.keywords[t].equals(tmpS); t++);
					if (t >= SimpleType.keywords.length) {
						t = 0;
					}
					// A key keyword without its length makes nextToken throw, which the general
					// catch turns into a failed load.
					tmpS = st.nextToken();
					if (tmpS.trim().startsWith("//")) {
						break; //if end at comment
					}
					int i = Integer.parseInt(tmpS);
					var.addKey(t,i);
				}
				// A repeated id replaces the earlier entry.
				varFile.put(var.id, var);
			}
			br.close();
		}  catch (IOException e) {
			RequestManager.sendError("QuaveRia.VarManager.readVarFile:IOExcpetion "+e);
			// Any error empties the table, so no partial set of variables is served.
			varFile.clear();
			return false;
		}  catch (Exception e) {
			RequestManager.sendError("QuaveRia.VarManager.readVarFile:Excpetion wrong var file "+e);
			varFile.clear();
			return false;
		}
		return true;
	}
}
