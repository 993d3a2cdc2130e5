/*
 * Base for entities that deep-copy themselves by serializing to an in-memory byte array and
 * reading it back; clone returns that copy without calling Object.clone.
 */
package cn.evledex.library.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @ClassName: SerializableEntity
 * @Description: 可序列化的实体类基类
 */
public abstract class SerializableEntity<T> implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    protected Object clone()
    {
        return copyEntity();
    }

    /**
     * @Title: copyEntity
     * @Description: 复制实体
     */
    @SuppressWarnings("unchecked")
    public T copyEntity()
    {
        // Stays null when any step fails, so callers must handle a null copy.
        T entity = null;
        ObjectOutputStream objectStream = null;
        ByteArrayOutputStream outputStream = null;
        try
        {
            // 写入自身
            outputStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(outputStream);
            // Every reachable field must be serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, and the method returns null.
            objectStream.writeObject(this);
            // 读取
            entity = (T)new ObjectInputStream(new ByteArrayInputStream(outputStream.toByteArray())).readObject();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        } 
        catch (ClassNotFoundException e)
        {
        	e.printStackTrace();
        } 
        finally
        {
        	// Streams close in finally whether or not the copy succeeded; close errors are only
        	// printed.
        	if(outputStream != null)
        	{
        		try
        		{
    				outputStream.close();
    			} 
        		catch (IOException e)
    			{
        			e.printStackTrace();
    			}
        	}
        	
        	if(objectStream != null)
        	{
        		try
        		{
        			objectStream.close();
    			} 
        		catch (IOException e)
    			{
        			e.printStackTrace();
    			}
        	}
        }
        
        return entity;
    }

}
