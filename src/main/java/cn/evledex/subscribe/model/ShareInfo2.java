package cn.evledex.subscribe.model;

public class ShareInfo2 {
}
