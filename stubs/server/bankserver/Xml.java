// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): a lenient
// XML reader for the SOAP requests the app builds by string concatenation, and a small writer.
package bankserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The app puts most values into its SOAP envelopes unescaped and writes closing tags such as
 * {@code </GetMailFile >}, so a strict parser would refuse some requests. This reader builds a
 * tree of elements by local name (prefixes dropped, attributes ignored), keeps a bare "&" as text
 * and closes unbalanced elements as best it can.
 */
final class Xml {

    private Xml() {
    }

    static final class Node {
        final String name;
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }

        /** Text of the first direct child with this local name, trimmed; "" when absent. */
        String get(String childName) {
            Node c = child(childName);
            return c == null ? "" : c.text.toString().trim();
        }

        Node child(String childName) {
            for (Node c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }

        List<Node> all(String childName) {
            List<Node> out = new ArrayList<>();
            for (Node c : children) {
                if (c.name.equals(childName)) {
                    out.add(c);
                }
            }
            return out;
        }

        /** First element with this local name anywhere below (depth first). */
        Node find(String n) {
            for (Node c : children) {
                if (c.name.equals(n)) {
                    return c;
                }
                Node d = c.find(n);
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
    }

    static Node parse(String s) {
        Node root = new Node("#document");
        List<Node> stack = new ArrayList<>();
        stack.add(root);
        int i = 0;
        int n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (c != '<') {
                int j = s.indexOf('<', i);
                if (j < 0) {
                    j = n;
                }
                stack.get(stack.size() - 1).text.append(unescape(s.substring(i, j)));
                i = j;
                continue;
            }
            if (s.startsWith("<!--", i)) {
                int j = s.indexOf("-->", i);
                i = j < 0 ? n : j + 3;
            } else if (s.startsWith("<![CDATA[", i)) {
                int j = s.indexOf("]]>", i);
                int end = j < 0 ? n : j;
                stack.get(stack.size() - 1).text.append(s, i + 9, end);
                i = j < 0 ? n : j + 3;
            } else if (s.startsWith("<?", i) || s.startsWith("<!", i)) {
                int j = s.indexOf('>', i);
                i = j < 0 ? n : j + 1;
            } else if (s.startsWith("</", i)) {
                int j = s.indexOf('>', i);
                if (j < 0) {
                    j = n;
                }
                String name = localName(s.substring(i + 2, j).trim());
                // A closing tag is matched against the nearest open element with the same local
                // name, and every element opened after it is closed too. When no open element
                // matches, the closing tag is skipped. A conforming XML parser would instead stop
                // with a fatal error on any end tag that does not match the innermost open
                // element.
                for (int k = stack.size() - 1; k > 0; k--) {
                    if (stack.get(k).name.equals(name)) {
                        while (stack.size() > k) {
                            stack.remove(stack.size() - 1);
                        }
                        break;
                    }
                }
                i = j + 1;
            } else {
                int j = i + 1;
                char quote = 0;
                while (j < n) {
                    char d = s.charAt(j);
                    if (quote != 0) {
                        if (d == quote) {
                            quote = 0;
                        }
                    } else if (d == '"' || d == '\'') {
                        quote = d;
                    } else if (d == '>') {
                        break;
                    }
                    j++;
                }
                String inner = s.substring(i + 1, Math.min(j, n));
                boolean selfClosing = inner.endsWith("/");
                if (selfClosing) {
                    inner = inner.substring(0, inner.length() - 1);
                }
                int sp = 0;
                while (sp < inner.length() && !Character.isWhitespace(inner.charAt(sp))) {
                    sp++;
                }
                Node node = new Node(localName(inner.substring(0, sp)));
                stack.get(stack.size() - 1).children.add(node);
                if (!selfClosing) {
                    stack.add(node);
                }
                i = j + 1;
            }
        }
        return root;
    }

    private static String localName(String qName) {
        int colon = qName.indexOf(':');
        return colon < 0 ? qName : qName.substring(colon + 1);
    }

    static String unescape(String t) {
        if (t.indexOf('&') < 0) {
            return t;
        }
        StringBuilder sb = new StringBuilder(t.length());
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            int semi = c == '&' ? t.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 10) {
                String ent = t.substring(i + 1, semi);
                String rep = null;
                switch (ent) {
                    case "amp": rep = "&"; break;
                    case "lt": rep = "<"; break;
                    case "gt": rep = ">"; break;
                    case "quot": rep = "\""; break;
                    case "apos": rep = "'"; break;
                    default:
                        try {
                            if (ent.startsWith("#x") || ent.startsWith("#X")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
                            } else if (ent.startsWith("#")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
                            }
                        } catch (RuntimeException e) {
                            rep = null;
                        }
                }
                if (rep != null) {
                    sb.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    static String escape(String v) {
        if (v == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Builds the leaves of one SOAP reply; the SAX handlers of the app read leaves by local name. */
    static final class Out {
        final StringBuilder sb = new StringBuilder();

        Out leaf(String name, String value) {
            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
            return this;
        }

        Out open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Out close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }
    }
}
