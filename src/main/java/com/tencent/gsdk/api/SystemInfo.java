/*
 * Gathers device and network readings for the SDK from Android system services, /proc and /sys
 * files, shell commands and reflection. An instance also holds the int and string fields set by
 * its constructor. The static probes are independent of each other, and many catch their own
 * exceptions and return a fallback such as -1, 0, an empty map or "N/A". countWifiHosts chains
 * intToIpLe, ipToInt, intToIp, resolveMac and readArpTable to count LAN neighbours.
 * measureCpuUsage pairs readTotalCpuTime with readProcessCpuTime across a sleep. Several calls
 * block the caller: the CPU samplers sleep 360 ms, countWifiHosts sleeps 2 s, and pingDelay waits
 * for a ping process to exit.
 */
package com.tencent.gsdk.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.tencent.gsdk.telemetry.Logger;
import com.tencent.gsdk.telemetry.NetworkType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfo {
	/**
	 * Copies each argument into the package-private field of the same name without validation, so
	 * label and address may be null.
	 */
	public SystemInfo(int kind, String label, String address, int flags, int mode, int port, int retries, int timeout, 
			          int interval, int batchSize, int limit, int window, int threshold, int count, int ratio, 
			          int priority, int level) {
		this.kind	= kind;
		this.label	= label;
		this.address= address;
		this.flags	= flags;
		this.mode	= mode;
		this.port	= port;
		this.retries= retries;
    	this.timeout= timeout;
    	this.interval= interval;
    	this.batchSize= batchSize;
    	this.limit	= limit;
    	this.window	= window;
    	this.threshold	= threshold;
    	this.count	= count;
    	this.ratio	= ratio;
    	this.priority	= priority;
    	this.level	= level;
	}
	
	/**
	 * From API 17 the runtime's processor count is used; older releases fall back to counting the
	 * directory entries that CpuDirFilter accepts.
	 */
	public static int getCpuCount() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			return Runtime.getRuntime().availableProcessors();
		else
			return SystemInfo.countCpuCores();
	}

	public static int ipToInt(final String ip) {  
        final String[] addrArray = ip.split("\\.");                   
        int num = 0;  
        for (int i = 3; i >= 0; i--)
        	num |= Integer.parseInt(addrArray[3 - i]) << (i << 3);
        return num;
    } 

	/**
	 * Returns total RAM in MiB, or 0 if /proc/meminfo cannot be opened or read on older releases.
	 */
	public static long getTotalMemory(Context context) {
		long mem = 0;
		// MemoryInfo.totalMem is in bytes, so 3221225472 becomes 3072 MiB.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			mem = mi.totalMem / (1024 * 1024);
		} else {
			try {
				// Only the first meminfo line is read, and the loop keeps its last run of digits.
				// That value is in kB, so 2048000 becomes 2000 MiB after dividing by 1024.
				RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
				String line = reader.readLine();
				Pattern p = Pattern.compile("(\\d+)");
				Matcher m = p.matcher(line);
				String memTotal = "";
	
				while (m.find()) {
					memTotal = m.group(1);
					Logger.debug("Ram : " + memTotal);
				}
				reader.close();
	
				long totalMemorySize = Long.parseLong(memTotal == null ? "0" : memTotal);
				mem = totalMemorySize / 1024;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return mem;
	}

	public static String intToIp(final int i) {
        return (i >>> 24) + "." +
               (i >> 16 & 0xFF) + "." +
               (i >> 8 & 0xFF) + "." +
               (i & 0xFF);
    }
	
	/**
	 * Maps each address in iplists that has a matching /proc/net/arp line to its MAC. A null or
	 * empty list returns an empty map without opening the file. An IOException returns whatever
	 * was collected before it.
	 */
	public static HashMap readArpTable(Vector iplists) {  
        HashMap macAddress = new HashMap();  
        try {
            if(null == iplists || iplists.size() == 0 )
                return macAddress;
		    BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"), 8192);
		    String line;
		    while ((line = reader.readLine()) != null) {
		        // Lines that carry the all-zero MAC are skipped before any address is tested.
		        if(line.contains("00:00:00:00:00:00"))
		            continue;
		        Iterator iter = iplists.iterator();
		        while(iter.hasNext()) {
		            String ip = (String) iter.next();
		            if (line.contains(ip)) {
		                String regex = String.format("^%s\\s+0x1\\s+0x[2|6]\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$", ip.replace(".", "\\."));
		                Pattern pattern = Pattern.compile(regex);
		                Matcher matcher = pattern.matcher(line);
		                if (matcher.matches()) {
		                    String mac = matcher.group(1);
		                    if(!mac.equals("00:00:00:00:00:00")) 
		                        macAddress.put(ip, mac);
		                    // A line can match only the address it starts with, so the remaining
		                    // addresses are not tried once a pattern matches.
		                    break;
		                }
		            }
	            }
		    }
	        reader.close();
	    } catch (IOException e) {}
        return macAddress;
	}
	
	/**
	 * Reports an event through the UserAction class, which it looks up by name. It returns the
	 * boolean that the call gives back, or false when the class, the method or the invocation
	 * fails. The seven-parameter onUserAction overload is tried first, and a NoSuchMethodException
	 * falls back to the six-parameter one.
	 */
	public static boolean reportUserAction(String actionName, boolean isRealTime, long actionLongValue,
			long actionIntValue, Map params, boolean isSucceed) {
		boolean ret = false;
		Class useraction = null;
		try {
			useraction = Class.forName("com.tencent.beacon.event.UserAction");
			if (useraction == null)
				return ret;
		} catch (ClassNotFoundException e) {
			Logger.error("UserAction ClassNotFoundException, msg:" + e.getMessage());
			return ret;
		}

		try {
			Method reportEvent = useraction.getMethod("onUserAction", String.class, boolean.class, long.class,
					long.class, Map.class, boolean.class, boolean.class);

			if (reportEvent != null) {
				try {
					// In both overloads, -1 is sent in place of actionIntValue and true in place
					// of isSucceed. The reflective result is turned into a boolean through its
					// string form.
					ret = Boolean.valueOf(reportEvent.invoke(useraction, actionName, isRealTime, actionLongValue,
							-1L, params, true, true).toString()).booleanValue();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException e) {
			Logger.error("onUserAction1 not suchmethod exception");
			try {
				Method reportEvent = useraction.getMethod("onUserAction", String.class, boolean.class, long.class,
						long.class, Map.class, boolean.class);

				if (reportEvent != null) {
					try {
						ret = Boolean.valueOf(reportEvent.invoke(useraction, actionName, isRealTime, actionLongValue,
								-1L, params, true).toString()).booleanValue();
					} catch (IllegalAccessException e2) {
						e2.printStackTrace();
					} catch (IllegalArgumentException e2) {
						e2.printStackTrace();
					} catch (InvocationTargetException e2) {
						e2.printStackTrace();
					}
				}

			} catch (NoSuchMethodException e3) {
				Logger.error("onUserAction2 not suchmethod exception");
			}
		}

		return ret;
	}


	/**
	 * Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent.
	 * EXTRA_LEVEL is returned as is, not scaled by EXTRA_SCALE. A null context, a missing extra or
	 * an exception gives -1.
	 */
	public static int getBatteryLevel(Context ctx){
		int level = -1;
		try {
			if (null != ctx) {
				Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return level;
    }
	
	/**
	 * Returns cpu0's maximum frequency as printed by cat, in the file's own kHz units. It gives
	 * "N/A" when the process cannot start and "" when nothing is printed.
	 */
	public static String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}

    private static String intToIpLe(final int i) {
        /* 将低字节在前的int转换为点分格式的IP地址 */
        return (i & 0xFF) + "." +
               (i >> 8 & 0xFF) + "." +
               (i >> 16 & 0xFF) + "." +
               (i >> 24 & 0xFF);
    }
	
	/* 探测主机以生成ARP表项，MAC地址随后从/proc/net/arp读取 */
	public static String resolveMac(final  String hostname) {
        InetAddress address;
        try {
            // A hostname that does not resolve returns at once without sending a probe.
            address = InetAddress.getByName(hostname);
        } catch (Exception e) {
            return "00:00:00:00:00:00";
        }
        
        try {
            // The 5 ms timeout keeps each probe short inside countWifiHosts' loop. The
            // reachability result and any error are discarded.
            address.isReachable(5);
        } catch (Exception e) {}
        
        // Every path returns the same all-zero string, so callers get real MACs only through
        // readArpTable.
        return "00:00:00:00:00:00";
    }
	
	/**
	 * Returns 1 only when the sticky battery intent reports BATTERY_STATUS_CHARGING. Full,
	 * discharging, unknown, a null context and any exception all give 0.
	 */
	public static int isCharging(Context ctx){
		int status = 0;
        try {
            if (null != ctx) {
                Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                status = status == BatteryManager.BATTERY_STATUS_CHARGING? 1 : 0;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return status;
    }
	
	/**
	 * Runs one ping with a 1 s deadline and returns the first value of the round-trip summary in
	 * whole ms. It returns 1000 if the exit code is 0 but no output line was read. A non-zero exit
	 * code, or a summary it cannot parse, gives -1.
	 */
	static private int pingDelay(String ip){
        int delay = -1;
        BufferedReader lr = null;
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 1 " + ip);
            // waitFor blocks until ping exits, which ping's -w 1 deadline bounds.
            int status = process.waitFor();
            if (status == 0) {
                delay = 1000;
                InputStream is = process.getInputStream();
                lr = new BufferedReader(new InputStreamReader(is, "GBK"));
                String result = null;
                String line = null;
                
                while((line = lr.readLine())!= null)
                    result = line;
                lr.close();
                process.destroy();
                
                Logger.debug("ping gateway res: " + result);
                if (result != null) {
                    // For "rtt min/avg/max/mdev = 12.3/15.6/20.1/2.0 ms", the text between "=" and
                    // "ms" is "12.3/15.6/20.1/2.0". Its first field, the minimum 12.3, is
                    // truncated to 12.
                    String res = result.substring(result.indexOf("=") + 1, result.indexOf("ms")).trim();
                    delay = (int)Float.valueOf(res.substring(0, res.indexOf("/")).trim()).floatValue();
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
            delay = -1;
        }
        return delay;
    }
	
	/**
	 * Lines are split on ": " and both halves trimmed, and lines without that separator are
	 * skipped. Repeated keys such as "processor" on multi-core devices overwrite earlier ones, so
	 * the map keeps the last block's values. A failure returns what was read so far.
	 */
	public static Map getCpuInfo() {
		Map cpuInfo = new HashMap();
		try {     
			Scanner scanner = new Scanner(new File("/proc/cpuinfo"));     
			while (scanner.hasNextLine()) {     
				String[] values = scanner.nextLine().split(": ");
				
			    if (values.length > 1)     
			        cpuInfo.put(values[0].trim(), values[1].trim());     
			}
			scanner.close();
		} catch (Exception e) {     
			Log.e("getCpuInfo", Log.getStackTraceString(e));     
		}
		return cpuInfo;
	}
	
	/**
	 * Samples the first /proc/stat line twice, 360 ms apart. toks[4] is taken as idle and
	 * toks[1] to toks[7] (user, nice, system, iowait, irq, softirq) as busy. A busy delta of 30
	 * and an idle delta of 70 give 30.0. No elapsed ticks gives 0/0, which is NaN in float.
	 */
	public static float getCpuUsage() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

			String load = reader.readLine();
			String[] toks = load.split(" +"); /*
											 * 
											 * Split on one or more spaces
											 */

			String cpuStr1 = toks[2];
			String cpuStr2 = toks[3];
			String cpuStr3 = toks[4];
			String cpuStr4 = toks[5];
			String cpuStr5 = toks[6];
			String cpuStr6 = toks[7];
			String cpuStr7 = toks[1];

			// Because the branches are else-if, at most one empty token per sample is replaced
			// with "0".
			if (cpuStr1 == null || cpuStr1.equals(""))
				cpuStr1 = "0";
			else if (cpuStr2 == null || cpuStr2.equals(""))
				cpuStr2 = "0";
			else if (cpuStr3 == null || cpuStr3.equals(""))
				cpuStr3 = "0";
			else if (cpuStr4 == null || cpuStr4.equals(""))
				cpuStr4 = "0";
			else if (cpuStr5 == null || cpuStr5.equals(""))
				cpuStr5 = "0";
			else if (cpuStr6 == null || cpuStr6.equals(""))
				cpuStr6 = "0";
			else if (cpuStr7 == null || cpuStr7.equals(""))
				cpuStr7 = "0";

			// cpuStr3 is the idle time, the rest is busy time
			long cpuTime1 = Long.parseLong(cpuStr3);
			long cpuTime2 = Long.parseLong(cpuStr1) + Long.parseLong(cpuStr2)
					+ Long.parseLong(cpuStr4)
					+ Long.parseLong(cpuStr5) + Long.parseLong(cpuStr6)
					+ Long.parseLong(cpuStr7);

			try {
				Thread.sleep(360);
			} catch (Exception e) {
			}

			// seek(0) rewinds so that the second sample reads the first line again after the 360
			// ms sleep. The file stays open across the sleep and is closed only afterwards.
			reader.seek(0);
			load = reader.readLine();
			reader.close();
			toks = load.split(" +");
			cpuStr1 = toks[2];
			cpuStr2 = toks[3];
			cpuStr3 = toks[4];
			cpuStr4 = toks[5];
			cpuStr5 = toks[6];
			cpuStr6 = toks[7];
			cpuStr7 = toks[1];

			long cpuTime3 = Long.parseLong(cpuStr3);
			long cpuTime4 = Long.parseLong(cpuStr1) + Long.parseLong(cpuStr2)
					+ Long.parseLong(cpuStr4)
					+ Long.parseLong(cpuStr5) + Long.parseLong(cpuStr6)
					+ Long.parseLong(cpuStr7);

			return (float) (cpuTime4 - cpuTime2) * 100f
					/ (float) (cpuTime4 - cpuTime2 + (cpuTime3 - cpuTime1));

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return 0f;
	}
	
	/**
	 * EXTRA_TEMPERATURE is in tenths of a degree, so 367 gives 36.7. A value of 0 is treated as
	 * missing and -1 is returned.
	 */
	public static float getBatteryTemperature(Context ctx){
		float temperature = -1;
        try {
            if (null != ctx) {
                Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                if (temp != 0)
                	temperature = temp / 10f;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return temperature;
    }

	/**
	 * 方法描述：measureCpuUsage方法, 计算cpu使用率
	 * 
	 * @return float 返回类型
	 */
	public static float measureCpuUsage() {
		// Gives this process's share of all CPU time over 360 ms. If total jiffies grow by 200 and
		// process jiffies by 10, the result is 100*10/200 = 5.0. An unchanged total gives NaN or
		// Infinity through float division.
		float t1 = 0, t2 = 0, p1 = 0, p2 = 0;

		t1 = readTotalCpuTime();
		p1 = readProcessCpuTime();
		try {
			Thread.sleep(360);
		} catch (Exception e) {
		}
		t2 = readTotalCpuTime();
		p2 = readProcessCpuTime();
		return 100 * (p2 - p1) / (t2 - t1);

	}
	
	/**
	 * Size of the volume that holds the app's files directory, in decimal megabytes, or 0 for a
	 * null context. For example, 64,000,000,000 bytes gives 64000.
	 */
	public static long getTotalStorage(Context ctx){
		return ctx == null ? 0 : new File(ctx.getFilesDir().getAbsoluteFile().toString()).getTotalSpace()/1000000;
	}

	/**
	 * 方法描述：readTotalCpuTime方法, 读取系统总的cpu时间
	 * 
	 * @return long 返回类型
	 */
	public static long readTotalCpuTime() {
		// 读取 /proc/stat 信息
		long totalJiffies = 0;
		try {
			BufferedReader tBufStatReader = new BufferedReader(
					new InputStreamReader(new FileInputStream("/proc/stat")),
					1000);

			String line = tBufStatReader.readLine();
			tBufStatReader.close();

			// Splits on single spaces. With two spaces after "cpu" on this line, toks[1] is empty
			// and toks[2] to toks[8] hold seven counters.
			String[] toks = line.split(" ");
			if (toks == null)
				return totalJiffies;

			String cpuStr1 = toks[2];
			String cpuStr2 = toks[3];
			String cpuStr3 = toks[4];
			String cpuStr4 = toks[5];
			String cpuStr5 = toks[6];
			String cpuStr6 = toks[7];
			String cpuStr7 = toks[8];

			if (cpuStr1 == null || cpuStr1.equals(""))
				cpuStr1 = "0";
			else if (cpuStr2 == null || cpuStr2.equals(""))
				cpuStr2 = "0";
			else if (cpuStr3 == null || cpuStr3.equals(""))
				cpuStr3 = "0";
			else if (cpuStr4 == null || cpuStr4.equals(""))
				cpuStr4 = "0";
			else if (cpuStr5 == null || cpuStr5.equals(""))
				cpuStr5 = "0";
			else if (cpuStr6 == null || cpuStr6.equals(""))
				cpuStr6 = "0";
			else if (cpuStr7 == null || cpuStr7.equals(""))
				cpuStr7 = "0";

			// The sum is in jiffies and means something only as a difference between two calls, as
			// in measureCpuUsage. An IOException leaves it at 0.
			totalJiffies = Long.parseLong(cpuStr1) + Long.parseLong(cpuStr2)
					+ Long.parseLong(cpuStr3) + Long.parseLong(cpuStr4)
					+ Long.parseLong(cpuStr5) + Long.parseLong(cpuStr6)
					+ Long.parseLong(cpuStr7);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return totalJiffies; // 计算总的cpu时间片

	}
	
	/**
	 * Uses the same volume and decimal-megabyte units as getTotalStorage, but with getFreeSpace.
	 * It returns 0 for a null context.
	 */
	public static long getFreeStorage(Context ctx){
		return ctx == null ? 0 : new File(ctx.getFilesDir().getAbsoluteFile().toString()).getFreeSpace()/1000000;
	}

	/**
	 * Counts Wi-Fi subnet hosts that gain an ARP entry. It probes up to 255 addresses with
	 * resolveMac, waits 2 s, then counts the entries readArpTable finds. It returns -1 for a null
	 * context or a non-IPv4 address.
	 */
	@SuppressWarnings("rawtypes")
	public static int countWifiHosts(Context context) {
		if(null != context) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
	
			int localNetMask  = dhcpInfo.netmask;
			int ipAddress = dhcpInfo.ipAddress;
			if(localNetMask == 0) {
			    localNetMask = 0xFFFFFF;
			    Logger.error("netmask is null");
			}
	
			String ipstr = intToIpLe(ipAddress);
			try {
			    if(!(InetAddress.getByName(ipstr) instanceof java.net.Inet4Address)) {
			        Logger.error("current host ip is not valid ipv4 address");
			        return -1;
			    }
			} catch (UnknownHostException e) {
			    e.printStackTrace();
			}
	
			// Round-tripping through the dotted string turns the little-endian DhcpInfo ints into
			// big-endian ones, so the mask arithmetic below works in normal address order.
			ipAddress = ipToInt(ipstr);
			localNetMask = ipToInt(intToIpLe(localNetMask));
	
			//网络地址=获取本机IP & 子网掩码(反转后)
			int netAddress = ipAddress & localNetMask;
	
			int startIp = netAddress + 1;
			int endIp = netAddress | (~localNetMask);
	
			Logger.debug("neighborPhones ipaddr:"+intToIp(ipAddress)+
			         ",mask:"+intToIp(localNetMask));
			Logger.debug("neighborPhones startIp:"+intToIp(startIp)+
			         ",endIp:"+intToIp(endIp));
	
			int count = 0;
	        // wifis is only logged; it is the span between startIp and endIp, 254 for a /24.
	        int wifis = endIp - startIp;
	        Vector iplists = new Vector();
			// ++count caps the probes at 255 for masks wider than /24. It is evaluated only while
			// i < endIp holds.
			for (int i = startIp; i < endIp && ++count <= 255; i++) {
			    String curIp = intToIp(i);
	            iplists.add(curIp);
			    resolveMac(curIp);
			}
	        try { 
	            // The pause gives probed hosts time to answer before the ARP table is read.
	            Thread.sleep(2000);
	        } catch (InterruptedException e) {
	        }
	        
	        HashMap macMap = readArpTable(iplists);
	        int validHosts = 0;
	        if(null != macMap)
	            validHosts = macMap.size();
	        Logger.debug("neighborPhones wifis:"+wifis+",valid host:"+
	                 validHosts + ",iplists:"+iplists.size()+",count:"+count);
			return validHosts;
		}
		
		return -1;
	}

	/**
	 * 方法描述：readProcessCpuTime方法, 计算程序所占cpu使用率时间
	 * 
	 * @return long 返回类型
	 */
	public static long readProcessCpuTime() {
		long processJiffies = 0;
		try {
			int pid = android.os.Process.myPid();
			BufferedReader tBufStatReader = new BufferedReader(
					new InputStreamReader(new FileInputStream("/proc/" + pid
							+ "/stat")), 1000);

			String line = tBufStatReader.readLine();
			tBufStatReader.close();

			// toks[13] to toks[16] are utime, stime, cutime and cstime, so waited-for children are
			// included. These indexes hold only when the command name in parentheses contains no
			// spaces.
			String[] toks = line.split(" ");
			if (toks == null)
				return processJiffies;

			String cpuStr1 = toks[13];
			String cpuStr2 = toks[14];
			String cpuStr3 = toks[15];
			String cpuStr4 = toks[16];

			if (cpuStr1 == null || cpuStr1.equals(""))
				cpuStr1 = "0";
			else if (cpuStr2 == null || cpuStr2.equals(""))
				cpuStr2 = "0";
			else if (cpuStr3 == null || cpuStr3.equals(""))
				cpuStr3 = "0";
			else if (cpuStr4 == null || cpuStr4.equals(""))
				cpuStr4 = "0";

			processJiffies = Long.parseLong(cpuStr1) + Long.parseLong(cpuStr2)
					+ Long.parseLong(cpuStr3) + Long.parseLong(cpuStr4);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return processJiffies;

	}
	
	 /**
   * ping 网关检测
   */
	public static int pingGateway(Context ctx) {
        int delay = -1;
        GSDKSystem.getInstance();
        if(NetworkType.getNetworkType(GSDKSystem.getAppContext()) == 4) {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            int gateway = dhcpInfo.gateway;
            String ip = (gateway & 0xFF) + "." + (gateway >> 8 & 0xFF) + "." + (gateway >> 16 & 0xFF)
                    + "." + (gateway >> 24 & 0xFF);
            delay = pingDelay(ip);
            Logger.debug("ping gateway, ip: "+ip+", delay: "+delay);
        } else {
            Logger.debug("ping gateway fail, not wifi");
        }
        return delay;
    }
	
	  /**
   * 获取游戏进程的流量统计
   */
	public static long getTotalTraffic() {
        int uid = android.os.Process.myUid();
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }
	
	/**
	 * Loads the login classes by name and fills a new LoginRet through the static login-record
	 * method, invoked with a null receiver. It returns open_id only when the int field flag is 0.
	 * Any missing class, method or field, and any reflection error, gives "".
	 */
	static public String getOpenId() {
		String openId = "";

		Class msdk = null;
		Class loginret = null;
		try {
			msdk = Class.forName("com.tencent.msdk.api.WGPlatform");
			loginret = Class.forName("com.tencent.msdk.api.LoginRet");
		} catch (ClassNotFoundException e) {
			Logger.error("ClassNotFoundException, msg:" + e.getMessage());
			return openId;
		}

		try {
			Object obj = loginret.newInstance();
			Method getLoginRecord = msdk.getMethod("WGGetLoginRecord", loginret);

			getLoginRecord.invoke(null, obj);

			Field flag = loginret.getField("flag");
			if (flag.getType().getName().equals("int")) {
				if (flag.getInt(obj) == 0) {
					Field open_id = loginret.getField("open_id");
					// open_id must be declared as String. String.valueOf turns a null value into
					// the text "null".
					if (open_id.getType().getName().equals(String.class.getName())) {
						openId = String.valueOf(open_id.get(obj));
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Exception occur, msg:" + e.getMessage());
		}

		return openId;
	}

	/**
	 * Stays at 1 if listing fails. For example, a null array from listFiles makes .length throw,
	 * and the exception is caught here.
	 */
	private static int countCpuCores() {
		int cores = 1;
		try {
			// 获取CPU文件目录
			File dir = new File("/sys/devices/system/cpu/");
			// 过滤和获取CPU核心数
			cores = dir.listFiles(new CpuDirFilter()).length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cores;
	}
	
	/**
	 * Package-private fields, assigned in this class only by the constructor.
	 */
	int kind;
   	String label;
   	String address;
   	int flags;
   	int mode;
   	int port;
   	int retries;
   	int timeout;
   	int interval;
   	int batchSize;
   	int limit;
   	int window;
   	int threshold;
   	int count;
   	int ratio;
   	int priority;
   	int level;
   	
}
