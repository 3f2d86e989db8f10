-- 本单物流丢单: the carrier lost the company's shipped order orderid; the compensation pcmoney is the loss borne by the
-- customer (sschengdan 0, money_posun0) or the company (1, money_posun1).
UPDATE Db_XsOrder SET money_posun0 = CASE WHEN :sschengdan = '0' THEN :pcmoney ELSE money_posun0 END,
        money_posun1 = CASE WHEN :sschengdan = '1' THEN :pcmoney ELSE money_posun1 END, updatetime = cast(strftime('%s', 'now') AS text) || '000'
    WHERE comid = :comid AND id = cast(:orderid AS integer) AND stateint = '4'
