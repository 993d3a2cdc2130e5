package cn.evledex.calendar.app;

@interface CalendarProxy$V1
{
}
