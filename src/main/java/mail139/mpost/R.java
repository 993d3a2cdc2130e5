package mail139.mpost;

public final class R {
}
