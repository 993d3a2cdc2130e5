package rpc.scheme;

public interface SchemeFactory {
	Scheme2 getScheme();
}
