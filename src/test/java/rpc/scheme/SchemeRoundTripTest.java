package rpc.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.transport.TIOStreamTransport;
import org.junit.Test;

public class SchemeRoundTripTest {

	@SuppressWarnings("unchecked")
	private static <T extends TBase> T roundTrip(SchemeFactory factory, T struct, T empty, boolean tuple) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		IScheme<T> scheme = factory.getScheme();
		scheme.write(tuple ? new TTupleProtocol(new TIOStreamTransport(bytes)) : new TBinaryProtocol(new TIOStreamTransport(bytes)), struct);
		ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
		scheme.read(tuple ? new TTupleProtocol(new TIOStreamTransport(in)) : new TBinaryProtocol(new TIOStreamTransport(in)), empty);
		assertEquals("every byte is read back", 0, in.available());
		return empty;
	}

	private static RequestCountResult count(boolean withOptional) {
		RequestCountResult count = new RequestCountResult();
		count.successfulRequests = 41;
		count.setSuccessfulRequestsIsSet(true);
		count.failedRequests = -3;
		count.setFailedRequestsIsSet(true);
		if (withOptional) {
			count.optionalCount = 70000;
			count.setOptionalCountIsSet(true);
		}
		return count;
	}

	@Test
	public void requestCountRoundTripsThroughBothSchemes() throws Exception {
		for (SchemeFactory factory : new SchemeFactory[] { new RequestCountStandardSchemeFactory(), new RequestCountTupleSchemeFactory() }) {
			boolean tuple = factory instanceof RequestCountTupleSchemeFactory;
			RequestCountResult read = roundTrip(factory, count(true), new RequestCountResult(), tuple);
			assertEquals(41, read.successfulRequests);
			assertEquals(-3, read.failedRequests);
			assertTrue(read.isSetOptionalCount());
			assertEquals(70000, read.optionalCount);

			read = roundTrip(factory, count(false), new RequestCountResult(), tuple);
			assertEquals(41, read.successfulRequests);
			assertFalse(read.isSetOptionalCount());
		}
	}

	@Test
	public void standardSchemeSkipsUnknownFieldsAndRequiresBothCounts() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TProtocol out = new TBinaryProtocol(new TIOStreamTransport(bytes));
		out.writeFieldBegin(new TField("", TType.STRING, (short) 9));
		out.writeString("from a newer peer");
		out.writeFieldBegin(RequestCountResult.SUCCESSFUL_REQUESTS_FIELD_DESC);
		out.writeI32(5);
		out.writeFieldStop();
		RequestCountResult read = new RequestCountResult();
		try {
			new RequestCountStandardScheme().read(new TBinaryProtocol(new TIOStreamTransport(new ByteArrayInputStream(bytes.toByteArray()))), read);
			fail("failed_requests is required");
		} catch (TProtocolException expected) {
			assertTrue(expected.getMessage().contains("failed_requests"));
		}
		assertEquals(5, read.successfulRequests);

		try {
			new RequestCountStandardScheme().write(new TBinaryProtocol(new TIOStreamTransport(new ByteArrayOutputStream())), new RequestCountResult());
			fail("an unset struct is not written");
		} catch (TProtocolException expected) {
		}
	}

	@Test
	public void recordRoundTripsEveryField() throws Exception {
		Record record = new Record();
		record.primaryText = "primary 主";
		record.kind = EnumValues.findByValue(3);
		record.secondaryText = "";
		record.tertiaryText = "tertiary";
		record.optionalText = "optional";
		record.optionalNumber = 0;
		record.setOptionalNumberIsSet(true);
		record.extraText = "extra";
		record.noteText = "note";
		record.remarkText = "remark";
		record.extraNumber = Integer.MIN_VALUE;
		record.setExtraNumberIsSet(true);

		Record read = roundTrip(new RecordTupleSchemeFactory(), record, new Record(), true);
		assertEquals("primary 主", read.primaryText);
		assertEquals(3, read.kind.getValue());
		assertEquals("", read.secondaryText);
		assertEquals("tertiary", read.tertiaryText);
		assertEquals("optional", read.optionalText);
		assertTrue(read.isSetOptionalNumber());
		assertEquals(0, read.optionalNumber);
		assertEquals("extra", read.extraText);
		assertEquals("note", read.noteText);
		assertEquals("remark", read.remarkText);
		assertTrue(read.isSetExtraNumber());
		assertEquals(Integer.MIN_VALUE, read.extraNumber);
	}

	@Test
	public void recordLeavesAbsentOptionalsUnset() throws Exception {
		Record record = new Record();
		record.primaryText = "p";
		record.kind = EnumValues.findByValue(1);
		record.secondaryText = "s";
		record.tertiaryText = "t";
		record.noteText = "only this one";

		Record read = roundTrip(new RecordTupleSchemeFactory(), record, new Record(), true);
		assertEquals("only this one", read.noteText);
		assertNull(read.optionalText);
		assertFalse(read.isSetOptionalNumber());
		assertNull(read.extraText);
		assertNull(read.remarkText);
		assertFalse(read.isSetExtraNumber());
	}
}
