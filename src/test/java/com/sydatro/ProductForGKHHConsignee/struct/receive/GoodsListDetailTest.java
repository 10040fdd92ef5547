package com.sydatro.ProductForGKHHConsignee.struct.receive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The damaged and lost counts of a goods line come out of what is left of its pieces. */
public class GoodsListDetailTest {

	@Test
	public void countsTakeFromAndGiveBackToWhatIsLeft() {
		GoodsListDetail line = new GoodsListDetail(ByteBuffer.allocate(GoodsListDetail.STRUCT_SIZE)
				.order(ByteOrder.LITTLE_ENDIAN).putInt(128, 3).array());
		assertEquals(3, line.getSurplusCount());
		line.setDamagedCount(2);
		line.setLoseCount(1);
		assertEquals(0, line.getSurplusCount());
		line.recoverDamagedCount();
		assertEquals(0, line.getDamagedCount());
		assertEquals(2, line.getSurplusCount());
		line.recoverLoseCount();
		line.recoverLoseCount();
		assertEquals(0, line.getLoseCount());
		assertEquals(3, line.getSurplusCount());
	}
}
