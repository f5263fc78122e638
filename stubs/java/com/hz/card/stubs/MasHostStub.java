package com.hz.card.stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the MAS payment host: a TCP server on 127.0.0.1 that answers the library's frames
 * (device login 7000, heartbeat 7301, consume 7212, reversal 7213, record upload 7312). It keeps
 * the accounts of a data file (stubs/accounts.csv by default) in memory, issues a session key to
 * each terminal at login, checks MACs and decrypts amounts with that key, and prints one line per
 * exchange. Each reply goes out in two TCP segments, header and body, as a network may deliver it.
 * Run alone: MasHostStub [port] [accounts file] [--no-consume-reply].
 */
public final class MasHostStub implements Closeable {
    private static final Charset ASCII = Charset.forName("ISO-8859-1");
    private static final int HEAD = 43;

    private static final class Account {
        String cardNo;
        String passengerNo;
        String accountNo;
        long balance;
        boolean blocked;
    }

    private static final class Consume {
        Account account;
        long amount;
        boolean reversed;
    }

    private final ServerSocket server;
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, byte[]> keys = new HashMap<String, byte[]>();
    private final Map<String, Consume> consumes = new HashMap<String, Consume>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final List<String> uploads = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean withholdConsumeReply;
    private int hostRef;

    private MasHostStub(int port, File accountFile) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(accountFile), "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",");
                Account a = new Account();
                a.cardNo = f[0].trim();
                a.passengerNo = f[1].trim();
                a.accountNo = f[2].trim();
                a.balance = Long.parseLong(f[3].trim());
                a.blocked = "blocked".equals(f[4].trim());
                accounts.add(a);
            }
        } finally {
            reader.close();
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "mas-host-stub");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the host on 127.0.0.1; port 0 picks a free one (see getPort). */
    public static MasHostStub start(int port, File accountFile) throws IOException {
        return new MasHostStub(port, accountFile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5501;
        File file = new File(args.length > 1 ? args[1] : "stubs/accounts.csv");
        MasHostStub host = start(port, file);
        host.setWithholdConsumeReply(args.length > 2 && "--no-consume-reply".equals(args[2]));
        System.out.println("MAS host stand-in on 127.0.0.1:" + host.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** When set, consume requests are applied but answered by closing the connection. */
    public void setWithholdConsumeReply(boolean withhold) {
        withholdConsumeReply = withhold;
    }

    public synchronized long balanceOf(String cardNo) {
        return find(cardNo, null, null).balance;
    }

    /** How many frames with this transaction code (such as "7301") the host has seen. */
    public synchronized int count(String code) {
        Integer n = counts.get(code);
        return n == null ? 0 : n;
    }

    /** Uploaded records as "card number,amount,time". */
    public synchronized List<String> uploads() {
        return new ArrayList<String>(uploads);
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] head = new byte[8];
                    in.readFully(head);
                    byte[] frame = new byte[Integer.parseInt(new String(head, 0, 4, ASCII))];
                    System.arraycopy(head, 0, frame, 0, 8);
                    in.readFully(frame, 8, frame.length - 8);
                    byte[] reply = answer(frame);
                    if (reply != null) {
                        socket.setTcpNoDelay(true);
                        OutputStream out = socket.getOutputStream();
                        out.write(reply, 0, HEAD);
                        out.flush();
                        Thread.sleep(20);
                        out.write(reply, HEAD, reply.length - HEAD);
                        out.flush();
                    }
                } finally {
                    socket.close();
                }
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.out.println("[mas] " + e);
                }
            }
        }
    }

    private synchronized byte[] answer(byte[] frame) {
        String code = text(frame, 4, 4);
        String terminal = text(frame, 9, 26);
        Integer n = counts.get(code);
        counts.put(code, n == null ? 1 : n + 1);
        byte[] key = keys.get(terminal);
        if ("7000".equals(code)) {
            key = new byte[8];
            random.nextBytes(key);
            keys.put(terminal, key);
            String hex = hex(key);
            System.out.println("[mas] 7000 login " + text(frame, HEAD, 16) + " -> 0000 key " + hex);
            return reply(frame, ("0000" + now() + hex).getBytes(ASCII));
        }
        if ("7301".equals(code)) {
            System.out.println("[mas] 7301 heartbeat -> 0000");
            return reply(frame, ("0000" + now()).getBytes(ASCII));
        }
        boolean macOk = key != null && frame.length > 8 && java.util.Arrays.equals(
                StubCrypto.mac(key, frame, frame.length - 8),
                java.util.Arrays.copyOfRange(frame, frame.length - 8, frame.length));
        if ("7212".equals(code)) {
            return consume(frame, terminal, key, macOk);
        }
        if ("7213".equals(code)) {
            return reversal(frame, terminal, macOk);
        }
        if ("7312".equals(code)) {
            String rc = "FFFF";
            String record = text(frame, 43, 19);
            if (macOk) {
                record += "," + amount(key, frame, 161) + "," + text(frame, 169, 14);
                uploads.add(record);
                rc = "0000";
            }
            System.out.println("[mas] 7312 upload " + record + " -> " + rc);
            return reply(frame, rc.getBytes(ASCII));
        }
        System.out.println("[mas] " + code + " not served");
        return null;
    }

    private byte[] consume(byte[] frame, String terminal, byte[] key, boolean macOk) {
        String rc;
        long amount = 0;
        Account account = null;
        if (!macOk) {
            rc = "FFFF";
        } else {
            amount = Long.parseLong(amount(key, frame, 161));
            account = "1".equals(text(frame, 112, 1))
                    ? find(null, null, text(frame, 93, 19))
                    : find(text(frame, 43, 19), text(frame, 62, 16), null);
            if (account == null) {
                rc = "5001";
            } else if (account.blocked) {
                rc = "5007";
            } else if (account.balance < amount) {
                rc = "5005";
            } else {
                account.balance -= amount;
                Consume c = new Consume();
                c.account = account;
                c.amount = amount;
                consumes.put(terminal + text(frame, 183, 8), c);
                rc = "0000";
            }
        }
        System.out.println("[mas] 7212 consume " + (account == null ? text(frame, 43, 19) : account.cardNo)
                + " amount " + amount + " -> " + rc + (withholdConsumeReply ? " (reply withheld)" : ""));
        if (withholdConsumeReply) {
            return null;
        }
        byte[] zero = new byte[8];
        byte[] body = new byte[4 + 8 + 8 + 8 + 8 + 40 + 14 + 8];
        put(body, 0, rc.getBytes(ASCII));
        put(body, 4, key == null ? zero : encrypt(key, account == null ? 0 : account.balance));
        put(body, 12, key == null ? zero : encrypt(key, amount));
        put(body, 20, String.format("%08d", "0000".equals(rc) ? amount : 0).getBytes(ASCII));
        put(body, 28, "00000000".getBytes(ASCII));
        put(body, 36, String.format("%40s", "").getBytes(ASCII));
        put(body, 76, now().getBytes(ASCII));
        put(body, 90, key == null ? zero : encrypt(key, ++hostRef));
        return reply(frame, body);
    }

    private byte[] reversal(byte[] frame, String terminal, boolean macOk) {
        String rc = "FFFF";
        String seq = text(frame, 152, 8);
        if (macOk) {
            Consume c = consumes.get(terminal + seq);
            if (c == null || c.reversed) {
                rc = "6001";
            } else {
                c.reversed = true;
                c.account.balance += c.amount;
                rc = "0000";
            }
        }
        System.out.println("[mas] 7213 reversal of consume " + seq + " -> " + rc);
        return reply(frame, (rc + now() + seq).getBytes(ASCII));
    }

    private Account find(String cardNo, String passengerNo, String accountNo) {
        for (Account a : accounts) {
            if (accountNo != null ? a.accountNo.equals(accountNo)
                    : a.cardNo.equals(cardNo) && (passengerNo == null || a.passengerNo.equals(passengerNo))) {
                return a;
            }
        }
        return null;
    }

    /** Reply: 4-digit length counting itself, the request's code and header, then the body. */
    private static byte[] reply(byte[] request, byte[] body) {
        byte[] out = new byte[HEAD + body.length];
        put(out, 0, String.format("%04d", out.length).getBytes(ASCII));
        System.arraycopy(request, 4, out, 4, HEAD - 4);
        put(out, HEAD, body);
        return out;
    }

    private static String amount(byte[] key, byte[] frame, int offset) {
        return new String(StubCrypto.des(key, java.util.Arrays.copyOfRange(frame, offset, offset + 8),
                Cipher.DECRYPT_MODE), ASCII);
    }

    private static byte[] encrypt(byte[] key, long value) {
        return StubCrypto.des(key, String.format("%08d", value).getBytes(ASCII), Cipher.ENCRYPT_MODE);
    }

    private static void put(byte[] target, int offset, byte[] value) {
        System.arraycopy(value, 0, target, offset, value.length);
    }

    private static String text(byte[] frame, int offset, int length) {
        return new String(frame, offset, Math.min(length, frame.length - offset), ASCII);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
