/*
 * Writes one formatted line for each upload step, through a Logger obtained once when the class
 * loads.
 */
package cn.evledex.framework.e;

import cn.evledex.framework.d.Logger;

public class UploadLogger {
    private static Logger logger = Logger.getInstance();

    public final static void logStep(UploadEntity entity, String label, String info, String step) {
        // The hex hash code tells apart entities that share a file name.
        logger.log(label, String.format("[F:%s(%s)][url:%s][%s][step:%s]", 
        		entity.fileName, Integer.toHexString(entity.hashCode()),
                entity.url, info, step));
    }

}
