-- 库存账's month row of product productid (GeenDao_ProductLibary, fmonth yyyy-MM), from its stock changes (Db_KcBianDong, each
-- the sum of its L columns) as the ledger lists them: sales issued (type_dj 0, not 0/1/2/9/12/13), purchase and production
-- receipts (1, 3) and stock-takes (2) passed (1). In and out are the month's changes above and below 0 besides the stock-takes;
-- the opening stock is the sum of those before the month, the closing one adds the month's.
with m as (select type_dj, date_churuku, ifnull(L1, 0) + ifnull(L2, 0) + ifnull(L3, 0) + ifnull(L4, 0) + ifnull(L5, 0) + ifnull(L6, 0) + ifnull(L7, 0) + ifnull(L8, 0) + ifnull(L9, 0) + ifnull(L10, 0) + ifnull(L11, 0) + ifnull(L12, 0) + ifnull(L13, 0) + ifnull(L14, 0) + ifnull(L15, 0) + ifnull(L16, 0) + ifnull(L17, 0) + ifnull(L18, 0) + ifnull(L19, 0) + ifnull(L20, 0) + ifnull(L21, 0) + ifnull(L22, 0) + ifnull(L23, 0) + ifnull(L24, 0) + ifnull(L25, 0) + ifnull(L26, 0) + ifnull(L27, 0) + ifnull(L28, 0) + ifnull(L29, 0) + ifnull(L30, 0) + ifnull(L31, 0) + ifnull(L32, 0) + ifnull(L33, 0) + ifnull(L34, 0) + ifnull(L35, 0) + ifnull(L36, 0) + ifnull(L37, 0) + ifnull(L38, 0) + ifnull(L39, 0) + ifnull(L40, 0) + ifnull(L41, 0) + ifnull(L42, 0) + ifnull(L43, 0) + ifnull(L44, 0) + ifnull(L45, 0) + ifnull(L46, 0) + ifnull(L47, 0) + ifnull(L48, 0) + ifnull(L49, 0) + ifnull(L50, 0) + ifnull(L51, 0) + ifnull(L52, 0) + ifnull(L53, 0) + ifnull(L54, 0) + ifnull(L55, 0) + ifnull(L56, 0) + ifnull(L57, 0) + ifnull(L58, 0) + ifnull(L59, 0) + ifnull(L60, 0) + ifnull(L61, 0) + ifnull(L62, 0) + ifnull(L63, 0) + ifnull(L64, 0) + ifnull(L65, 0) + ifnull(L66, 0) + ifnull(L67, 0) + ifnull(L68, 0) + ifnull(L69, 0) + ifnull(L70, 0) + ifnull(L71, 0) + ifnull(L72, 0) as n from Db_KcBianDong
        where comid = :comid and productid = :productid and ((type_dj = '0' and state_dj not in ('0', '1', '2', '9', '12', '13'))
        or (type_dj in ('1', '2', '3') and state_dj = '1'))),
    s as (select total(case when date_churuku < :fmonth || '-01' then n end) as qichu,
        total(case when substr(date_churuku, 1, 7) = :fmonth and type_dj <> '2' and n > 0 then n end) as ru,
        -total(case when substr(date_churuku, 1, 7) = :fmonth and type_dj <> '2' and n < 0 then n end) as chu,
        total(case when substr(date_churuku, 1, 7) = :fmonth and type_dj = '2' then n end) as pandian from m)
select json_object('detail', json_array(json_object('id', :productid || '_' || :fmonth, 'comid', :comid, 'productid', :productid,
    'fmonth', :fmonth, 'count_qichu', qichu, 'count_ru', ru, 'count_chu', chu, 'count_pandian', pandian,
    'count_qimo', qichu + ru - chu + pandian, 'updatetime', ''))) as data from s;
