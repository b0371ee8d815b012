/*
 * Supplies TLS client sockets that present a key from a PKCS12 file read from the classpath.
 * createSocket(String, int) calls getSSLSocketFactory, which on first use loads the keystore with
 * the configured password, builds key managers and a TLS context, and caches the resulting
 * factory. Because of that cache, setCacertFileName and setPassword must be called before the
 * first socket is created.
 */
package com.milatec.pf.framework.https;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * javax.net.ssl.SSLSocketFactory的实现。
 * 本实现从p12证书文件中取得证书，将其交由https，从而建立https安全通讯。
 * 
 */

public class FileKeySupportedSSLSocketFactory extends SSLSocketFactory implements Serializable
{

   private static final long serialVersionUID = -3931344620510489737L;

   private SSLSocketFactory sslSocketFactory = null;

   /**
    * Also serves as the key password for KeyManagerFactory.init; a null or empty value becomes a
    * null passphrase.
    */
   private String password = "keystore-password";
   /**
    * Resource name resolved by this class's class loader, not a file system path.
    */
   private String cacertFileName = "web-client.p12";

   public String[] getDefaultCipherSuites()
   {
      return null;
   }

   public String[] getSupportedCipherSuites()
   {
      return null;
   }

   public Socket createSocket(Socket arg0, String arg1, int arg2, boolean arg3) throws IOException
   {
      return null;
   }

   public Socket createSocket(String host, int port) throws IOException, UnknownHostException
   {
      Socket socket = null;

      try
      {
         socket = getSSLSocketFactory().createSocket(host, port);
      } catch (Exception x)
      {
         // Any failure, including keystore or certificate errors, surfaces as UnknownHostException
         // carrying only the original message, so the cause's type is lost.
         throw new UnknownHostException(x.getLocalizedMessage());
      }
      return socket;
   }

   public Socket createSocket(InetAddress arg0, int arg1) throws IOException
   {
      return null;
   }

   public Socket createSocket(String arg0, int arg1, InetAddress arg2, int arg3) throws IOException, UnknownHostException
   {
      return null;
   }

   public Socket createSocket(InetAddress arg0, int arg1, InetAddress arg2, int arg3) throws IOException
   {
      return null;
   }

   private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, KeyStoreException, UnrecoverableKeyException, KeyManagementException
   {
      if (sslSocketFactory == null)
      {
         SSLContext ctx = SSLContext.getInstance("TLS");

         char[] passphrase = ((null == password || password.equals("")) ? null : password.toCharArray());

         // Load the key store file from the classpath.
         KeyStore ks = KeyStore.getInstance("PKCS12");
         // getResourceAsStream returns null when the resource is absent; KeyStore.load with a null
         // stream then creates an empty keystore, so no client key is offered.
         InputStream keyInputStream = (FileKeySupportedSSLSocketFactory.class).getClassLoader().getResourceAsStream(cacertFileName);
         try
         {
            ks.load(keyInputStream, passphrase);
         } finally
         {
            // Closes the stream even when load throws, so a wrong password or corrupt file does
            // not leave it open.
            if (keyInputStream != null)
            {
               keyInputStream.close();
            }
         }

         KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
         kmf.init(ks, passphrase);

         // Null trust managers and random source make the context use the platform defaults, so
         // server certificates are checked against the default trust store.
         ctx.init(kmf.getKeyManagers(), null, null);

         sslSocketFactory = ctx.getSocketFactory();
      }
      return sslSocketFactory;
   }

   public String getCacertFileName()
   {
      return cacertFileName;
   }

   public void setCacertFileName(String cacertFileName)
   {
      this.cacertFileName = cacertFileName;
   }

   public String getPassword()
   {
      return password;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

}
