package de.talrarel.simlicense;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Kelas SimLicenseDate menyediakan metode untuk format tanggal dan menghitung
 * tanggal lisensi.
 * 
 *
 */
public class SimLicenseDate {

	/** Instance kalender digunakan berulang kali dalam metode kelas SimLicenseDate */
	private static Calendar calendar = Calendar.getInstance();

	/* Default pola tanggal format pendek */
	private static String shortFormat = "dd.MM.yyyy";

	/* Pola default rentang panjang untuk format tanggal */
	private static String longFormat = "dd.MM.yyyy HH:mm:ss";

	/* ** ** ** ** *
	 * GETTER SETTER *
	 * ** ** ** ** */

	/**
	 * Metode getter ini mengembalikan pola format untuk format tanggal pendek
	 *  
	 */
	public static String getShortFormat() {
		return shortFormat;
	}
	/**
	 * Metode setter ini digunakan untuk mengatur pola format untuk format tanggal pendek.
	 *  
	 */
	public static void setShortFormat(String shortFormat) {
		// Static, so it applies to all later calls in the program; the pattern is only checked
		// when a date is next formatted.
		SimLicenseDate.shortFormat = shortFormat;
	}
	/**
	 * Metode getter ini mengembalikan pola format untuk rentang tanggal panjang.
	 *  
	 */
	public static String getLongFormat() {
		return longFormat;
	}
	/**
	 * Metode setter ini digunakan untuk mengatur pola format untuk rentang tanggal panjang.
	 *  
	 */
	public static void setLongFormat(String longFormat) {
		SimLicenseDate.longFormat = longFormat;
	}

	/* ** ** ** *
	 * HILFSMETHODEN *
	 * ** ** ** */

	/* ** ** ** ** ** **
	 * ********** Jahr, Monat, Tag ********** *
	 * ** ** ** ** ** **/

	/**
	 * Dengan metode ini tahun bisa diambil dari stempel waktu (mili detik sejak 01.01.1970).
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return Jahr als String
	 */
	public static String getYyyy(long time) {
		// All methods share one static Calendar in the default time zone; each resets it first so
		// fields from an earlier call do not carry over.
		calendar.clear();
		calendar.setTimeInMillis(time);
		return String.valueOf(calendar.get(Calendar.YEAR));
	}

	/**
	 * Dengan metode ini bulan dapat diambil dari stempel waktu
	 * (milidetik sejak 01.01.1970) sebagai String (01-12).
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return bulan sebagai string
	 */
	public static String getMm(long time) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		// MONTH is zero-based, so January reads 0 and becomes "01".
		String monat = String.valueOf(calendar.get(Calendar.MONTH)+1);
		if (monat.length()==1) {
			monat = "0" + monat;
		}
		return monat;
	}

	/**
	 * Dengan metode ini hari dapat diambil dari stempel waktu (mili detik sejak 01.01.1970)
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return hari sebagai string
	 */
	public static String getDd(long time) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		String tag = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (tag.length()==1) {
			tag = "0" + tag;
		}
		return tag;
	}

	/* ** ** ** ** ** **
	 * ********** Stunden Minuten Sekunden ********** *
	 * ** ** ** ** ** **/

	/**
	 * Dengan metode ini jam (format 24 jam, 00 - 23) dapat diambil dari stempel waktu (mili detik sejak 01.01.1970).
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return jam sebagai string
	 */
	public static String getHours(long time) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		// HOUR_OF_DAY gives 0-23; padded, so 7 becomes "07".
		String stunde = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		if (stunde.length()==1) {
			stunde = "0" + stunde;
		}
		return stunde;
	}

	/**
	 * Dengan metode ini menit dapat diambil dari stempel waktu
	 * (mili detik sejak 01.01.1970).
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return menit sebagai string
	 */
	public static String getMinutes(long time) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		String minute = String.valueOf(calendar.get(Calendar.MINUTE));
		if (minute.length()==1) {
			minute = "0" + minute;
		}
		return minute;
	}

	/**
	 * Dengan metode ini detik dapat diambil dari stempel waktu
	 * (milidetik sejak 01.01.1970).
	 * @param time Stempel waktu disediakan sebagai nilai panjang
	 * @return detik sebagai string
	 */
	public static String getSeconds(long time) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		String sekunde = String.valueOf(calendar.get(Calendar.SECOND));
		if (sekunde.length()==1) {
			sekunde = "0" + sekunde;
		}
		return sekunde;
	}

	/* ** ** ** ** ** **
	 * **************************************** *
	 * ** ** ** ** ** **/

	/**
	 * Metode ini dapat digunakan untuk mengonversi string tanggal
	 * menjadi stempel waktu (milidetik sejak 01.01.1970).
	 * @param date rangkaian dengan tanggal dan waktu
	 * @return stempel waktu sebagai nilai panjang
	 */
	@SuppressWarnings("unused")
	public static long getTimestamp(String date) {
		int tag = 0;
		int monat = 0;
		int jahr = 0;
		int stunden = 0;
		int minuten = 0;
		int sekunden = 0; 
		// Starting at 0 means an unknown length or a parse failure returns 0; milliseconds also
		// stay 0, since set() leaves them alone.
		calendar.setTimeInMillis(0);
		try {
			// Panjang 10 -> DD.mm.yyyy
			if (date.length()==10){
				tag = Integer.parseInt(date.substring(0,2));
				monat = Integer.parseInt(date.substring(3,5));
				jahr = Integer.parseInt(date.substring(6,10));
				// The Calendar is lenient: month 13 rolls into January of the next year rather
				// than failing.
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
			// Panjang 12 -> yyyyMMDDHHmm
			if (date.length()==12){
				// Digits only; seconds stay 0 for this length.
				jahr = Integer.parseInt(date.substring(0,4));
				monat = Integer.parseInt(date.substring(4,6));
				tag = Integer.parseInt(date.substring(6,8));
				stunden = Integer.parseInt(date.substring(8,10));
				minuten = Integer.parseInt(date.substring(10,12));
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
			// Panjang 14 -> yyyyMMDDHHmmss
			if (date.length()==14){
				jahr = Integer.parseInt(date.substring(0,4));
				monat = Integer.parseInt(date.substring(4,6));
				tag = Integer.parseInt(date.substring(6,8));
				stunden = Integer.parseInt(date.substring(8,10));
				minuten = Integer.parseInt(date.substring(10,12));
				sekunden = Integer.parseInt(date.substring(12,14));
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
			//Länge 16 -> DD.mm.yyyy HH:mm
			if (date.length()==16){
				tag = Integer.parseInt(date.substring(0,2));
				monat = Integer.parseInt(date.substring(3,5));
				jahr = Integer.parseInt(date.substring(6,10));
				stunden = Integer.parseInt(date.substring(11,13));
				minuten = Integer.parseInt(date.substring(14,16));
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
			// Länge 19 -> DD.mm.yyyy HH:mm:ss
			if (date.length()==19){
				tag = Integer.parseInt(date.substring(0,2));
				monat = Integer.parseInt(date.substring(3,5));
				jahr = Integer.parseInt(date.substring(6,10));
				stunden = Integer.parseInt(date.substring(11,13));
				minuten = Integer.parseInt(date.substring(14,16));
				sekunden = Integer.parseInt(date.substring(17,19));
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
			// Panjang 21 -> yyyy.mm-DD HH:mm:ss
			if (date.length()==21){
				// Reads only up to index 19; the last two of the 21 characters are never parsed.
				jahr = Integer.parseInt(date.substring(0,4));
				monat = Integer.parseInt(date.substring(5,7));
				tag = Integer.parseInt(date.substring(8,10));
				stunden = Integer.parseInt(date.substring(11,13));
				minuten = Integer.parseInt(date.substring(14,16));
				sekunden = Integer.parseInt(date.substring(17,19));
				calendar.set(jahr,monat-1,tag,stunden,minuten,sekunden);
			}
		} catch (Exception e) {
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Metode ini dapat digunakan untuk mengubah stempel waktu menjadi
	 * String dalam format tanggal panjang (default "dd.MM.yyyy HH:mm:ss").
	 * @param time Stempel waktu dari tanggal dan waktu yang ingin diakses sebagai string
	 * @return tanggal dan waktu sebagai string dalam pola format atau "" jika stempel waktu
	 *         tidak dapat diformat.
	 */
	public static String getDateAsStringLong(long time) {
		String dateAsString="";
		// format(Object) takes the boxed Long as a millisecond timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat(longFormat);
		try {
			dateAsString = sdf.format(time);		
		} catch (Exception e) {
		}
		return dateAsString;
	}

	/**
	 * Metode ini dapat digunakan untuk mengonversi stempel waktu menjadi
	 * String dalam format tanggal pendek (default "dd.MM.yyyy"). Jam pada stempel waktu diabaikan.
	 * @param time Stempel waktu dari tanggal dan waktu yang ingin diakses sebagai string
	 * @return tanggal sebagai string dalam pola format atau "" jika stempel waktu
	 *         tidak dapat diformat.
	 */
	public static String getDateAsStringShort(long time) {
		String dateAsString="";
		SimpleDateFormat sdf = new SimpleDateFormat(shortFormat);
		try {
			dateAsString = sdf.format(time);		
		} catch (Exception e) {
		}			
		return dateAsString;
	}	

	/**
	 * Metode ini dapat digunakan untuk mengonversi stempel waktu menjadi
	 * String dalam format tanggal yang sesuai dengan pola yang ditentukan.
	 * @param pattern Pola yang kompatibel dengan SimpleDateFormat
	 * @param time Stempel waktu dari tanggal dan waktu yang ingin diakses sebagai string
	 * @return tanggal sebagai string dalam pola format atau "" jika stempel waktu
	 *         tidak dapat diformat.
	 */
	public static String getFormatedDateAsString(String pattern, long time) {
		String dateAsString="";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			dateAsString = sdf.format(time);		
		} catch (Exception e) {
		}			
		return dateAsString;
	}	

	/**
	 * Metode ini mengubah bagian-bagian dari stempel waktu yang diberikan (mili detik sejak 01.01.1970).
	 * Jika nilai null, bagian tersebut tidak berubah.
	 * @param time tanggal yang akan diubah
	 * @param sec Detik yang ditentukan
	 * @param min menit yang harus ditentukan
	 * @param std Jam yang akan ditentukan
	 * @param tag Tag yang harus ditentukan
	 * @param mon Monat yang harus ditetapkan
	 * @param jahr Jahr, yang harus ditentukan
	 * @return long tanggal/Zeitstempel
	 */
	public static long getNewTimestamp(long time, String sec, String min, String std, String tag, String mon, String jahr) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		int jahr_alt = calendar.get(Calendar.YEAR);
		int mon_alt = calendar.get(Calendar.MONTH);
		int tag_alt = calendar.get(Calendar.DAY_OF_MONTH);			
		int std_alt = calendar.get(Calendar.HOUR_OF_DAY);
		int min_alt = calendar.get(Calendar.MINUTE);
		int sec_alt = calendar.get(Calendar.SECOND);
		try{
			// A non-numeric part throws before clear(), so the original timestamp comes back
			// unchanged.
			if (jahr!=null) {jahr_alt = Integer.parseInt(jahr);}
			// Months are passed as 1-12; "0" gives month -1, which rolls back to December of the
			// previous year.
			if (mon!=null) {mon_alt = Integer.parseInt(mon)-1;}
			if (tag!=null) {tag_alt = Integer.parseInt(tag);}
			if (std!=null) {std_alt = Integer.parseInt(std);}
			if (min!=null) {min_alt = Integer.parseInt(min);}
			if (sec!=null) {sec_alt = Integer.parseInt(sec);}
			// clear() zeroes the milliseconds, so they are dropped from the result.
			calendar.clear();
			calendar.set(jahr_alt, mon_alt, tag_alt, std_alt, min_alt, sec_alt);
		} catch (Exception e) {
		}
		return calendar.getTimeInMillis();	
	}

	/**
	 * Metode ini mengubah bagian-bagian dari stempel waktu yang diberikan.
	 * Jika nilai -1 (atau lebih kecil), bagian tersebut tidak berubah.
	 * @param time tanggal yang akan diubah
	 * @param sec Detik yang ditentukan
	 * @param min menit yang harus ditentukan
	 * @param std Jam yang akan ditentukan
	 * @param tag Tag yang harus ditentukan
	 * @param mon Monat yang harus ditetapkan
	 * @param jahr Jahr, yang harus ditentukan
	 * @return long tanggal/Zeitstempel
	 */
	public static long getNewTimestamp(long time, int sec, int min, int std, int tag, int mon, int jahr) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		int jahr_alt = calendar.get(Calendar.YEAR);
		int mon_alt = calendar.get(Calendar.MONTH);
		int tag_alt = calendar.get(Calendar.DAY_OF_MONTH);			
		int std_alt = calendar.get(Calendar.HOUR_OF_DAY);
		int min_alt = calendar.get(Calendar.MINUTE);
		int sec_alt = calendar.get(Calendar.SECOND);
		try{
			// Zero is a real value, not "keep": mon 0 gives December of the previous year, tag 0
			// the last day of the previous month.
			if (jahr>-1) jahr_alt = jahr;
			if (mon>-1) mon_alt = mon-1;
			if (tag>-1) tag_alt = tag;
			if (std>-1) std_alt = std;
			if (min>-1) min_alt = min;
			if (sec>-1) sec_alt = sec;
			calendar.clear();
			calendar.set(jahr_alt, mon_alt, tag_alt, std_alt, min_alt, sec_alt);
		} catch (Exception e) {
		}
		return calendar.getTimeInMillis();	
	}

	/**
	 * Metode ini menambahkan atau mengurangi jam pada stempel waktu.
	 * @param time Stempel waktu panjang yang harus dimanipulasi
	 * @param hours Jam yang harus ditambahkan dengan ke tanggal
	 * @return Stempel waktu sebagai nilai panjang
	 */
	public static long addHour(long time, int hours) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		// For add(), HOUR shifts by whole hours like HOUR_OF_DAY; negative values go back.
		calendar.add(Calendar.HOUR, hours);
		return calendar.getTimeInMillis();
	}

	/**
	 * Metode ini menambahkan atau mengurangi hari pada stempel waktu.
	 * @param time Stempel waktu panjang yang harus dimanipulasi
	 * @param days Hari yang harus ditambahkan ke tanggal
	 * @return Stempel waktu sebagai nilai panjang
	 */
	public static long addDays(long time, int days) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		// Rolls over month and year ends, e.g. day 31 plus 1 gives the 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}	

	/**
	 * Metode ini menambahkan atau mengurangi hari pada stempel waktu. Jumlah hari diberikan
	 * sebagai teks dan harus dapat dikonversi menjadi bilangan bulat; jika tidak, stempel waktu tidak berubah.
	 * @param time Stempel waktu panjang yang harus dimanipulasi
	 * @param days Hari yang harus ditambahkan ke tanggal
	 * @return Stempel waktu sebagai nilai panjang
	 */
	public static long addDays(long time, String days) {
		calendar.clear();
		calendar.setTimeInMillis(time);
		try{
			// Null or non-numeric text throws here and leaves the timestamp as given.
			int daysInt = Integer.parseInt(days);
			calendar.add(Calendar.DAY_OF_MONTH, daysInt);
		}catch (Exception e) {}
		return calendar.getTimeInMillis();
	}	

}
