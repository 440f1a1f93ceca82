/*
 * Serializable value holding four strings about one client connection: address, user name, socket
 * status and application, each read and set through plain accessors.
 */
package se.norvetra.network2;

import java.io.Serializable;

/**
 * keeps tbrack if users client is connected to server 
 */
public class ConnectionStatus  implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    private String ip;
    private String userName;
    private String socketStatus;
    private String application;
    
    @Override
    public String toString()
    {
        // Joins the four values with " , " in field order; any unset field prints as null.
        return ip + " , " + userName + " , " + socketStatus + " , " +  getApplication();
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getSocketStatus()
    {
        return socketStatus;
    }

    public void setSocketStatus(String socketStatus)
    {
        this.socketStatus = socketStatus;
    }

    public String getApplication()
    {
        return application;
    }

    public void setApplication(String application)
    {
        this.application = application;
    }
}
