/*
 * Stores and reads encoded Request records in per-device data files laid out by FileManager.
 * setRequest appends one encoded line, and getRequest returns the first stored line that starts
 * with the query's encoding. getRequests reads the files getFilenames lists for a date range,
 * keeps the records whose keys match, and folds their integer values into hourly or daily
 * InnerData buckets, returned as a Vector of labelled Requests. pack moves day files at least 30
 * days old into one month file per variable and deletes each day file once it is fully copied.
 */
package QuaveRia.DB;

import QuaveRia.Convert;
import QuaveRia.Report;
import QuaveRia.Request;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

class DataManager {

	public static void pack() {
		String path = FileManager.getPath() + "DATA" + FileManager.sep;
		File f = new File(path);
		
		// list gives null when the DATA folder is missing or unreadable, so there is nothing to
		// pack.
		String dids [] = f.list();
		if (dids==null || dids.length==0)
			return;
		
		for (int i=0; i<dids.length;i++) {
			File dir = new File(path+dids[i]);
			if (!dir.isDirectory()) {
				continue;
			}
			String files [] = dir.list();
			if (files==null || files.length==0)
				continue;

			for (int j=0; j<files.length;j++) {
				String filename = path + dids[i] + FileManager.sep + files[j];
				// Names that filename2Date cannot read as a day date give null and are left alone.
				GregorianCalendar fileDate = DatesConvert.filename2Date(files[j]);
				if (fileDate==null)		//not big quaveria file
					continue;
				// daysDestance counts whole 24-hour periods from the file's midnight to now, so a
				// file from 31 days ago gives 31 and is packed, while one from 29 days ago stays.
				int dd = DatesConvert.daysDestance(fileDate, new GregorianCalendar());
				if (dd >= 30) { //pack all files older than 30 days
					// The variable id is the name up to its last dot, and the month is made
					// 1-based, so MONTH 0 gives 1 in the target name varId.month-year.
					String varId = files[j].substring(0, files[j].lastIndexOf('.'));
					int mm = fileDate.get (GregorianCalendar.MONTH) +1;
					int yy = fileDate.get (GregorianCalendar.YEAR) ;

					String month = path + dids[i]+FileManager.sep + varId + "."+mm+"-"+yy;
					try {
						File m = new File(month);
						// Appends when the month file already exists, so all day files of one
						// month collect in a single file.
						FileWriter fw = new FileWriter(month, m.exists());			
						BufferedWriter bw = new BufferedWriter (fw);
						FileReader fr = new FileReader(filename);
						BufferedReader br = new BufferedReader(fr);	
						while (true) {
							try {
								String line = br.readLine();
								if (line==null) {
									bw.close();
									br.close();
									File fn = new File(filename);
									// The day file is deleted only after its last line is copied;
									// on a read error it is kept and taken up again by a later
									// pack.
									fn.delete();
									break;
								}
								bw.write(line);
								bw.newLine();
							} catch (IOException e) {
								bw.close();
								br.close();
								break;
							}
						}
					} catch (IOException e) {
						continue;
					}
				}				
			}
		}
	}
	//get X items to graph
	public static Vector getRequests(Request req) {
		// perX 0 asks for 24 buckets indexed by hour of day; perX 1 asks for buckets indexed by
		// day of month, one more than the month has, e.g. 31 days give 32 slots and slot 0 gets no
		// day values; any other perX gives null.
		int numberOfItems=0;
		if (req.perX==0) {
			numberOfItems=24;
		} else if (req.perX==1) {
			numberOfItems=DatesConvert.daysInMonth(req.getStartDate())+1;
		}
		else {
			return null;
		}
		InnerData [] data = new InnerData[numberOfItems];
		for (int j=0; j< numberOfItems;j++){
			data[j]=new InnerData(req.innerSum, (req.perX==0));
		}
		Request answer;
		Report r = req.getReport();
		Vector filenames = FileManager.getFilenames( r.getDID(), req.isAutomatic(),
			r.getVarID(), req.getStartDate(), req.getEndDate() );

		if (filenames==null)
			return null;
			
		String path = FileManager.getPath4Data( r.getDID(), req.isAutomatic() );
		File fPath = new File(path);
		String fileList[] = fPath.list();
		if (fileList==null)
			return null;

		BufferedReader br = null;
		answer = null;
		String enc = req.encode(false);
		if (enc==null)
			return null;

		int lastDay = -1;
		int lastHour = -1;
		
		for (int i=0;i<fileList.length;i++) {
			String filename = path+fileList[i];
			// Files are visited in directory-listing order, and only those also named by
			// getFilenames for the range are read.
			if (filenames.contains(filename))
			try {
				File f = new File(filename);
				FileReader fr = new FileReader(filename);
				br = new BufferedReader(fr);
				while (true) {
					String tmp = br.readLine();
					if (tmp == null) {
						br.close();
						break;
					}
					answer = Request.decode(f.getName(),tmp);
					if (answer == null)
						continue;
					// Records that start before the query start or after its end are skipped;
					// records exactly on either end are kept.
					if (req.getStartDate().after(answer.getStartDate()) ||
						req.getEndDate().before(answer.getStartDate()) )
						continue;
					Report r1 = answer.getReport();
					int numOfKeys = r.getNumberOfKeys();
					boolean matches = true;
					// Only the query's keys are compared; when the stored record yields a null key
					// the comparison stops and the record still counts as matching.
					for (int t=0; t< numOfKeys; t++) {
						String key = r1.getKey(t);
						if (key == null) {
							break;
						}
						if (!r.getKey(t).equals(key)) {
							matches = false;
							break;
						}
					}
					if (!matches) continue; //check request vs Report keys // if not similar
					Convert.copyArray(r1.did,r.did);
					answer.automatic = req.isAutomatic();
					r1.ip = r.ip;
					answer.getStartDate().set(GregorianCalendar.MINUTE, 0); //clear minutes
					
					int curHour = answer.getStartDate().get(GregorianCalendar.HOUR_OF_DAY);
					int curDay = answer.getStartDate().get(GregorianCalendar.DAY_OF_MONTH);
					int common;
					if (req.perX == 1) {
						common = curDay;
					} else {
						common = curHour;
					}
					try{
						int newVal= Integer.parseInt(r1.value);
						// The previous bucket wraps around, e.g. hourly hour 5 reads slot 4 and
						// hour 0 reads slot 23; its value and last day and hour go to updateValue
						// with the new reading.
						int lastCommon=(common==0)?(numberOfItems-1):(common-1);

						long prev = data[lastCommon].getPrevValue(curDay,curHour);
						int prevLastDay = data[lastCommon].lastDay;
						int prevLastHour = data[lastCommon].lastHour;
						data[common].updateValue(curDay, curHour, newVal, prev, prevLastDay, prevLastHour);
					} catch(Exception e) {
						// A value that is not an integer is reported on standard error and that
						// record adds nothing.
						System.err.println("Cant parse "+r1.value);
					}

				}
			} catch (FileNotFoundException e) {
				// A missing file is skipped, but any other read error discards the whole result.
				continue;
			} catch (IOException e) {
				return null;
			}
		}

		Vector result = new Vector (numberOfItems);
		Request ans;
		Report tmpReport;

		// The running previous value starts from the last bucket, so bucket 0 is finished against
		// its wrap-around neighbour and every later bucket against the one before it.
		long prev = data[numberOfItems-1].getPrevValue();
		for (int j=0; j< numberOfItems;j++){
			tmpReport = new Report();
			// Each result carries action 7, the query's date range and its bucket index as X
			// label, with the bucket value written into its Report as a string.
			ans = new Request(tmpReport, 7, req.getStartDate(), req.getEndDate() );
			ans.setXLabel(j+"");
			result.addElement(ans);
			data[j].finish(req.sumDate,prev);
			tmpReport.value = ""+data[j].value; //write this back
			prev = data[j].getPrevValue();
		}
		return result;
	}

	public static boolean setRequest(Request req) {
		Report r = req.getReport();
		String filename = FileManager.getFilename( r.getDID(), req.isAutomatic(),
												   r.getVarID(), req.getStartDate() );
		File f = new File(filename);
		BufferedWriter bw = null;
		// The device entry is created before the write, then one encoded record is appended as a
		// single line; any write failure returns false.
		FileManager.createNewDID(r.getDID(), r.ip, req.isAutomatic());
		try {
			FileWriter fw = new FileWriter(filename, f.exists());			
			bw = new BufferedWriter (fw);
			bw.write(req.encode(true));
			bw.newLine();
			bw.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static Request getRequest(Request req) {
		Report r = req.getReport();
		String filename = FileManager.getFilename( r.getDID(), req.isAutomatic(),
												   r.getVarID(), req.getStartDate() );
		File f = new File(filename);
		BufferedReader br = null;
		Request answer = null;
		
		String enc = req.encode(false);

		if (enc==null)
			return null;

		try {
			FileReader fr = new FileReader(filename);
			br = new BufferedReader(fr);
			while (true) {
				String tmp = br.readLine();
				if (tmp == null) {
					break;
				}
				// The query's encoding acts as a prefix: the first stored line with it is decoded
				// and returned, and null means no match, a missing file or a read error.
				if (!tmp.startsWith(enc)) {
					continue;
				}
				answer = Request.decode(f.getName(),tmp);
				Report r1 = answer.getReport();
				Convert.copyArray(r1.did,r.did);
				answer.automatic = req.isAutomatic();
				r1.ip = r.ip;
				break;
			}
			br.close();
			return answer;
		} catch (IOException e) {
			return null;
		}
	}
}
