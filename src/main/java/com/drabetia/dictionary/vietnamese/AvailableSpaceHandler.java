/*
 * Reports free space on external and internal storage by reading a StatFs for the relevant path.
 * Results come back as bytes, as a count of available blocks, or scaled down by the binary unit
 * constants. Every reader catches any exception, logs it through SharedClass and returns -1. The
 * KB, MB and GB variants divide the byte result, so they share its failure behaviour.
 */
package com.drabetia.dictionary.vietnamese;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class AvailableSpaceHandler {

	   	public final static long SIZE_KB = 1024L;
	 	/**
	 	 * 1024 * 1024 = 1,048,576 bytes; SIZE_GB below works out to 1,073,741,824 bytes.
	 	 */
	 	public final static long SIZE_MB = SIZE_KB*SIZE_KB;
	  	public final static long SIZE_GB = SIZE_MB*SIZE_KB;

	  	// Return available space in external storage
	  	// @parameter: bytes, KB(1024 bytes), MB(1024 KB), GB(1024 MB)			
		@SuppressWarnings("deprecation")
	    public static long getExternalAvailableSpaceInBytes(Context context) {
			long availableSpace = -1L;
			try
			{
				// The storage root is read first; on API 8 and later it is replaced by the app's
				// own external files directory, and if that directory comes back null the call
				// throws and -1 is returned.
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
							    
			    if (Build.VERSION.SDK_INT >= 8) {
			    	stat = new StatFs(context.getExternalFilesDir(null).getPath());
			    }
			    // Casting to long before multiplying keeps the product from wrapping: 2,000,000
			    // blocks of 4096 bytes is 8,192,000,000, beyond int's 2,147,483,647.
			    availableSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			}
			catch (Exception e)	{
				SharedClass.appendLog(e);
			}
	
		    return availableSpace;
		}
		
		public static long getExternalAvailableSpaceInKB(Context context){
			// Java integer division truncates, so a failure result of -1 becomes -1 / 1024 = 0
			// here and in the other scaled variants, not -1.
			return getExternalAvailableSpaceInBytes(context)/SIZE_KB;
		}
		public static long getExternalAvailableSpaceInMB(Context context){
			return getExternalAvailableSpaceInBytes(context)/SIZE_MB;
		}
		public static long getExternalAvailableSpaceInGB(Context context){
			return getExternalAvailableSpaceInBytes(context)/SIZE_GB;
		}

		@SuppressWarnings("deprecation")
		public static long getExternalStorageAvailableBlocks(Context context){
			long availableBlocks = -1L;
			try 
			{			
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());				
				if (Build.VERSION.SDK_INT >= 8) {			    	
			    	// Same path choice as the byte reader, so block counts and byte counts
			    	// describe the same directory.
			    	stat = new StatFs(context.getExternalFilesDir(null).getPath());
			    }
				availableBlocks = stat.getAvailableBlocks();		
			}
			catch (Exception e)	{
				SharedClass.appendLog(e);
			}

			return availableBlocks;
		}

		// Return available space in internal storage
		public static long getInternalAvailableSpaceInBytes() {
			long availableSpace = -1L;
			try {
				// Internal space is always measured on the /data partition, with no API-level
				// branch.
				StatFs stat = new StatFs("/data");
			    availableSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			}
	        catch (Exception e) {
	        	SharedClass.appendLog(e);
	        }
		    return availableSpace;
		}
		
		public static long getInternalAvailableSpaceInKB(){
			return getInternalAvailableSpaceInBytes()/SIZE_KB;
		}
		public static long getInternalAvailableSpaceInMB(){
			return getInternalAvailableSpaceInBytes()/SIZE_MB;
		}
		public static long getInternalAvailableSpaceInGB(){
			return getInternalAvailableSpaceInBytes()/SIZE_GB;
		}
		public static long getInternalStorageAvailableBlocks(){
			long availableBlocks = -1L;
			try 
			{			
				StatFs stat = new StatFs("/data");				
				
				availableBlocks = stat.getAvailableBlocks(); 		
				
			}
			catch (Exception e)	{
				SharedClass.appendLog(e);
			}

			return availableBlocks;
		}
		/**
		 * Divides any byte count by 1,048,576 and drops the remainder, e.g. 5,242,880 gives 5 and
		 * 1,048,575 gives 0.
		 */
		public static long getInMB(long value){
			return value/SIZE_MB;
		}

}
