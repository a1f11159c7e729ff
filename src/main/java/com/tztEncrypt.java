/*
 * Encrypts and decrypts byte buffers with a keystream cipher written in Java in RC4, using one of
 * two fixed keys. Output is input XORed with a keystream that depends only on the key, so running
 * a KEY call over a KEY result restores the data; the same holds for doEncrypt2 and ajaxEncrypt
 * with KEY2. The static block loads the encrypt native library when the class is first
 * initialised.
 */
package com;

public class tztEncrypt
{

    private native byte[] enEncrypt13(byte[] bytes, int offset, int nLength);

    private native byte[] deEncrypt13(byte[] bytes, int offset, int nLength);

    private native byte[] ajaxEncrypt13(byte[] bytes, int offset, int nLength);

    static private tztEncrypt myclass = null;

    // size of the cipher state table
    private static final int KEYLENGTH = 256;
    //keys
    private static final byte[] KEY = "KEY_PLACEHOLDER".getBytes();
    private static final byte[] KEY2 = "KEY2_PLACEHOLDER".getBytes();

    static {
        System.loadLibrary("encrypt");
    }

    public static byte[] enEncrypt( byte[] nBuf)
    {
        if(myclass==null)myclass= new tztEncrypt();
        return RC4(KEYLENGTH,nBuf,KEY);
    }

    public static byte[] deEncrypt( byte[] nBuf)
    {
        if(myclass==null)myclass= new tztEncrypt();
        // Buffers shorter than 10 bytes return null instead of being decrypted.
        if(nBuf.length>=10)
        {
            return RC4(KEYLENGTH, nBuf, KEY);
        }
        return null;
    }

    public static byte[] doEncrypt( byte[] nBuf)
    {
        return
                RC4(KEYLENGTH,nBuf,KEY);
    }

    public static byte[] doEncrypt2( byte[] nBuf)
    {
        return
                RC4(KEYLENGTH,nBuf,KEY2);
    }

    public static byte[] ajaxEncrypt( byte[] nBuf)
    {
        if(myclass==null)myclass= new tztEncrypt();
        return RC4(KEYLENGTH,nBuf,KEY2);
    }

    /**
     * ms is the state size, always 256 here. State and key arrays are rebuilt on every call, so
     * separate calls share no state.
     */
    private static final byte[] RC4(int ms, byte[] inp, byte[] key )
    {
        byte[] outp = null;
        int[] S = new int[ms];
        int[] K = new int[ms];
        outp = new byte[inp.length];
        int i;
        int temp;
        //SET UP ARRAYS
        int j = 0;

        for (i = 0; i < ms; i++)
        {
            // State starts as 1 to ms rather than 0 to ms-1, and the key bytes repeat cyclically
            // into K; for example, a 3-byte key fills K with k0,k1,k2,k0,…
            S[i] = i+1;
            if (j > key.length-1)
            {
                j = 0;
            }
            K[i] = (key[j] &0xFF);
            j++;
        }

        j = 0;
        for (i = 0; i < ms; i++)
        {
            // Key schedule: each position is swapped with one chosen from the running sum of the
            // state value, key byte and previous index, modulo ms.
            j = (S[i] + j + K[i])%ms;
            temp = S[i];
            S[i] = S[j];
            S[j] = temp; }

        //ENCRYPT, LENGTH IS THE LENGTH OF THE INPUT
        i = 0; j = 0;
        for (int x=0; x< inp.length; x++)
        {
            i = (i + 1)%ms;
            j = (S[i] + j)%ms;
            temp = S[i];
            S[i] = S[j];
            S[j] = temp;
            // The keystream value S[t] lies in 1..256. A value of 256 loses its high bit in the
            // byte cast, which leaves that input byte unchanged.
            int t = (S[i] + S[j])%ms;
            int Y = S[t];
            outp[x] = (byte)((int)inp[x]^Y);
        }
        return outp;
    }
}
