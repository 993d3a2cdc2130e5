/*
 * A messaging exception for client certificate failures that can tell whether a certificate
 * problem lies anywhere in its cause chain.
 */
package com.evledex.thinkmail.lib.mail;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

public class ClientCertificateException extends MessagingException2 {
    public ClientCertificateException(String message, Throwable throwable) {
        super(message, throwable);
    }


    public boolean isCertificateError() {
        // Walks the getCause() links starting from the direct cause and stops at the first
        // CertPathValidatorException or CertificateException. A non-null result means one was
        // found; a chain with neither ends in null and returns false.
        Throwable throwable = getCause();
        while (throwable != null) {
            if (throwable instanceof CertPathValidatorException || throwable instanceof CertificateException) {
                break;
            }
            throwable = throwable.getCause();
        }
        return (throwable != null);
    }
}
