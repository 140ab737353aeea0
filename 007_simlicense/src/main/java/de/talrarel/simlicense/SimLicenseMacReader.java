package de.talrarel.simlicense;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

/**
 * Dengan kelas ini, alamat MAC dari adaptor jaringan host dapat dibaca.
 * Jika main dijalankan, hasilnya disimpan dalam file "MACADRESS.SIMVIEWER"
 * di direktori kerja saat ini.
 * 
 *
 */
public class SimLicenseMacReader {

	/** Pesan pengecualian terakhir yang terjadi */
	private static String exception = "";
	
	/** Membaca informasi perangkat keras dan menuliskannya ke file */
	public static void main(String[] args) {
		// System.exit follows, so the process ends once the file is written.
		writeMacInfo(getHardwareInfo());
		System.exit(0);
	}

	/**
	 * Mengumpulkan nama jaringan, IP, nama host dan alamat MAC dari semua adaptor jaringan.
	 * Adaptor tanpa alamat IP dicari melalui keluaran ipconfig.
	 */
	public static List<SimLicenseHardwareInfo> getHardwareInfo() {
		
		List<SimLicenseHardwareInfo> shiList = new ArrayList<SimLicenseHardwareInfo>();
		
		Enumeration<NetworkInterface> en = null;
		boolean hasDataRow = false;
		String network  = "";
		String ip       = "";
		String hostname = "";
		String mac      = "";
		
		try{
			
			en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()){  
				hasDataRow = true;
				network  = "";
				ip       = "";
				hostname = "";
				mac      = "";
				NetworkInterface ni=(NetworkInterface)en.nextElement();  
				if(ni==null) continue;  
				String displayName = ni.getDisplayName();
				Enumeration<InetAddress> ee = ni.getInetAddresses();  
				boolean hasIP = false;
				while(ee.hasMoreElements()){  
					hasIP = true;
					InetAddress ia= (InetAddress)ee.nextElement();  
					String ipTemp  = ""; 
					String nameTmp = ""; 
					String macTemp = ""; 
					if(ia != null) {
						// Addresses not reachable within 500 ms add no row, yet still count as an
						// IP, so no ipconfig lookup follows for them.
						if (!ia.isReachable(500)) continue;
						if (ia.getHostAddress() != null) ipTemp = ia.getHostAddress(); 
						if (ia.getHostName()    != null) nameTmp = ia.getHostName(); 
						NetworkInterface network2 = NetworkInterface.getByInetAddress(ia);
						if (network2 != null) {
							byte[] mac2 = network2.getHardwareAddress();  
							if (mac2 != null) {
								for (int i = 0; i < mac2.length; i++) {
									// %02X prints a byte unsigned, e.g. -1 as "FF"; bytes are
									// joined with "-", as in "00-1A-FF".
									macTemp = macTemp + String.format("%02X%s", mac2[i], (i < mac2.length - 1) ? "-" : "");  
								}
							}
						}  
					}
					// One row per address, so an adapter with several reachable addresses appears
					// several times.
					shiList.add(new SimLicenseHardwareInfo(displayName, ipTemp, nameTmp, macTemp.toUpperCase()));
				}
				if (!hasIP) {
					// Only adapters with no address at all fall back to ipconfig.
					shiList.addAll(getMacAddressViaIpconfig(ni));
				}
				if (!hasDataRow){
					shiList.add(new SimLicenseHardwareInfo(network, ip, hostname, mac));
				}
			}
		}catch (Exception e){
			// Any exception ends the scan; rows gathered so far are returned, and the message is
			// kept for writeMacInfo.
			exception = e.toString();
		}
		return shiList;
	}
	
	/**
	 * Dengan metode ini, daftar alamat MAC yang dikirim dapat diperiksa.
	 * Jika salah satu alamat MAC dari daftar ditemukan pada host, hasilnya true.
	 * 
	 * @param macList daftar dengan alamat MAC yang diperiksa
	 * @return true jika sebuah alamat MAC dari daftar ditemukan.
	 */
	public static boolean isMacAdressValid(List<String> macList){
		try{
			Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();  
			while(en.hasMoreElements()){  
				NetworkInterface ni=(NetworkInterface)en.nextElement();  
				if(ni==null) continue;  
				Enumeration<InetAddress> ee = ni.getInetAddresses();  
				while(ee.hasMoreElements()){  
					InetAddress ia= (InetAddress)ee.nextElement();  
					String macTemp = ""; 
					if(ia == null) continue;  
					NetworkInterface network = NetworkInterface.getByInetAddress(ia);
					if (network != null) {
						byte[] mac = network.getHardwareAddress();  
						if (mac != null) {
							for (int i = 0; i < mac.length; i++) {
								macTemp = macTemp + String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");  
							}
						}
					}  
					// Empty MACs are skipped, so an empty entry in macList never matches.
					if (macTemp.equals("")) continue;
					// Entries must use the same upper-case, hyphen-separated form, since
					// contains() compares exactly.
					if (macList.contains(macTemp)) return true;
				}
			}
			
		}catch (Exception e){exception = e.toString();}
		
		// No match or any exception gives false.
		return false;
	}
	
	/**
	 * Menulis informasi perangkat keras ke file "MACADRESS.SIMVIEWER" di direktori kerja.
	 * Jika daftar kosong, pesan pengecualian terakhir ditulis.
	 * @param shiList daftar informasi perangkat keras yang akan ditulis
	 */
	private static void writeMacInfo(List<SimLicenseHardwareInfo> shiList){
		String dateiname = System.getProperty("user.dir")	+ 
			System.getProperty("file.separator") + "MACADRESS.SIMVIEWER";
		try{    
			// Overwrites any existing file of that name.
			PrintWriter pw = new PrintWriter(new File(dateiname));
			for (SimLicenseHardwareInfo shi : shiList) {
				// One line per row: network#ip#hostname#mac#.
				pw.print(shi.getNetwork()+"#"+shi.getIp()+"#"+shi.getHostname()+"#"+shi.getMac()+"#\n");
				pw.flush();
			}
			// With no rows, the last exception text is written instead, which may be empty.
			if (shiList.size() == 0) {
				pw.print(exception+"\n");
				pw.flush();
			}
			pw.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Mencari alamat MAC adaptor melalui keluaran "ipconfig /all".
	 */
	private static List<SimLicenseHardwareInfo> getMacAddressViaIpconfig(NetworkInterface ni) {
		
		List<SimLicenseHardwareInfo> shiList = new ArrayList<SimLicenseHardwareInfo>();
		Scanner scanner = null;
		String  networkName = "";
		
		try {
			// Runs a Windows command; where it cannot run, the exception is swallowed and an empty
			// list is returned.
			Process p = Runtime.getRuntime().exec("cmd /c ipconfig /all");
			scanner = new Scanner(p.getInputStream());
			while (scanner.hasNext()){
				String token = scanner.next();
				if (!token.equals(".")) {
					// A token that begins the adapter's display name marks it; the next token with
					// six "-" parts is taken as its MAC.
					if (ni.getDisplayName().startsWith(token)) {
						networkName = ni.getDisplayName();
					}
					if (token.split("-").length == 6 && !networkName.equals("")) {
						shiList.add(new SimLicenseHardwareInfo(networkName, "", "", token.toUpperCase()));
						// Reset so each name match yields at most one MAC.
						networkName = "";
					}
				}
			}
		} catch (Exception ex) {
		}
		
		return shiList;
	}

}
