/*
 * Background thread that takes the certificate chain CertificateStore last recorded and stores it
 * for the account under both its incoming and its outgoing alias. Before storing, it assembles a
 * text summary of each certificate: the subject, the alternative names that match the account's
 * store or transport host, the issuer and the SHA-1 fingerprint. The result code and any exception
 * go to onCertificateFetched on this thread.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.Context;
import android.net.Uri;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.mail.codec.HexUtil;
import com.evledex.thinkmail.lib.mail.ssl.CertificateStore;

import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class CertificateFetchTask extends Thread
{
	final AccountTaskRunner owner;
	
	private final Context context;
	
	private final AccountTaskCallback callback;
	
	private final Account account;
	
	CertificateFetchTask(AccountTaskRunner owner, Context context, Account account, AccountTaskCallback callback)
	{
		this.owner = owner;
		this.context = context;
		this.account = account;
		this.callback = callback;
	}

	public void run()
	{
        ResultCode errCode = ResultCode.RESULTCODE_SUCCESS;
        Exception exception = null;
        
		try
		{
			// A missing context, account or callback gives RESULTCODE_EMTPY; a null chain fails at
			// chain.length and is reported as RESULTCODE_EXCEPTION.
			if (context != null && account != null && callback != null)
			{
				X509Certificate[] chain = CertificateStore.getLastCertificateChain();
			    StringBuilder sb = new StringBuilder(100);
			    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			    
			    for (int i = 0; i < chain.length; i++) 
			    {
			        sb.append("Certificate chain[").append(i).append("]:\n");
			        sb.append("Subject: ").append(chain[i].getSubjectDN().toString()).append("\n");
			        
			        // collect the subjectAltNames matching the account's hosts too
			        try 
			        {
			            Collection< List<? >> subjectAlternativeNames = chain[i].getSubjectAlternativeNames();
			            
			            if (subjectAlternativeNames != null) 
			            {
			                StringBuilder sb2 = new StringBuilder().append("Subject has ").append(subjectAlternativeNames.size()).append(" alternative names\n");
			                Iterator<? > it = subjectAlternativeNames.iterator();
			                // The hosts come from the account's store and transport URIs and are
			                // compared with each text-valued alternative name.
			                String host = Uri.parse(account.getStoreUri()).getHost();
			                String uriHost = Uri.parse(account.getTransportUri()).getHost();
			                    
			                while (it.hasNext()) 
			                {
			                    List<?> altName = (List<?>) it.next();
			                    Integer type = (Integer) altName.get(0);
			                    
			                    switch (type) 
			                    {
				                    case 1:    // rfc822Name (email)
				                    case 2:    // dnsName
				                    case 6:    // uniformResourceIdentifier (http://)
				                    case 7:    // ipAddress
				                    {
				                        String altNameText = (String) altName.get(1);
				                        // Exact names match ignoring case; a wildcard entry
				                        // matches by suffix after removing the leading *., e.g.
				                        // *.d.com matches the host imap.d.com because it ends with
				                        // d.com.
				                        if (altNameText.equalsIgnoreCase(host) || 
				                            altNameText.equalsIgnoreCase(uriHost) ||
				                            (altNameText.startsWith("*.") &&
				                                 (host.endsWith(altNameText.substring(2)) ||
				                                  uriHost.endsWith(altNameText.substring(2)))))
				                        {
				                            sb2.append("Subject(alt): ").append(altNameText).append(",...\n");
				                        }
				                        break;
				                    }
				                    
				                    // Non-text name types are skipped silently, and unknown types
				                    // only log a warning.
				                    case 0:
				                    case 3:    // x400Address
				                    case 4:    // directoryName
				                    case 5:    // ediPartyName
				                    {
				                        break;
				                    }
				                    
				                    default: 
				                    {
				                        String error = "unsupported SubjectAltName of unknown type";
				                        TmLog.warning("ThinkMail", error);
				                        break;
				                    }
				                }
			                }
			                sb.append(sb2);
			            }
			        } 
			        catch (Exception e) 
			        {
			        }
			        
			        // A failure while reading the alternative names is swallowed, so the issuer
			        // and fingerprint are still added for that certificate.
			        sb.append("Issuer: ").append(chain[i].getIssuerDN().toString()).append("\n");

			        if (sha1 != null) 
			        {
			       
			            // reset clears any earlier input before hashing this certificate's DER
			            // encoding; the hex digest forms the fingerprint line, and an encoding
			            // error just omits that line.
			            sha1.reset();
			            try 
			            {
			                char[] sha1sum = HexUtil.encodeHex(sha1.digest(chain[i].getEncoded()));
			                sb.append("Fingerprint (SHA-1): ").append(new String(sha1sum)).append("\n");
			            } 
			            catch (CertificateEncodingException e) 
			            {
			            }
			        }
			    }

                // Both aliases derive from the account UUID, as uuid.incoming and uuid.outgoing,
                // and each receives the same whole chain.
                String alias = account.getUuid();
                String aliasIn = alias + ".incoming";
                String aliasOut = alias + ".outgoing";
                CertificateStore.saveCertificateChain(aliasIn, chain);
                CertificateStore.saveCertificateChain(aliasOut, chain);
			}
			else
			{
				errCode = ResultCode.RESULTCODE_EMTPY;
			}
		}
		catch (Exception e)
		{
			errCode = ResultCode.RESULTCODE_EXCEPTION;
			exception = e;
		}
        
        if (callback != null)
    		callback.onCertificateFetched(errCode, account, exception);
	}
}
